/*
 * Exercises StorageAction kinds and the engine's pipeline factory under Robolectric: pipelines
 * chosen by track mode, a position-versus-duration check, preference files, payload dispatch,
 * listener removal, and cancelling then rescheduling work. Each StorageAction takes an int kind
 * followed by the objects that kind works on, and create runs it.
 */
package pipeline

import android.media.MediaFormat
import androidx.work.impl.WorkDatabase
import constraints.ConstraintListener
import constraints.ConstraintTracker
import constraints.ConstraintWatcher
import core.UnitValue
import dispatch.Dispatcher
import handling.PayloadHandler
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import payload.Payload
import pipelines.Pipeline
import prefs.PreferenceSpec
import segment.PositionReader
import segment.Segments
import sources.TrackSource
import sources.TrackSources
import tracks.TrackKind.AUDIO
import tracks.TrackKind.VIDEO
import tracks.TrackMode
import wrappers.BoundedSource
import workimpl.WorkManagerCore

@RunWith(RobolectricTestRunner::class)
class PipelineTest {
    /**
     * Through PositionReader, audio positions 50 and 70 sum to 120; video has one source at 5.
     */
    private val audio = listOf(TrackSource(50), TrackSource(70))
    private val sources = TrackSources(mapOf(AUDIO to audio, VIDEO to listOf(TrackSource(5))))

    private fun engine(duration: Long) = PipelineEngine(sources, Segments(PositionReader(sources), duration), "adjuster", "processor", "helper", "codecs")

    @Test
    fun pipelinesByMode() {
        val engine = engine(1000)
        fun create(kind: Any, index: Int, mode: TrackMode) = engine.pipelineFactory.invoke(kind, index, mode, MediaFormat()) as Pipeline
        // Absent and removing modes both give a pipeline named Empty, and the later single-segment
        // check shows they register no segment.
        assertEquals("Empty", create(AUDIO, 1, TrackMode.ABSENT).name)
        assertEquals("Empty", create(AUDIO, 1, TrackMode.REMOVING).name)
        val passThrough = create(AUDIO, 1, TrackMode.PASS_THROUGH)
        assertEquals("PassThrough(AUDIO)", passThrough.name)
        // The index chooses within the kind: index 1 wraps audio[1], the source at 70, in a
        // BoundedSource as the first step.
        assertSame(audio[1], (passThrough.steps.first() as BoundedSource).source)
        // The last step is the segment just registered, the only entry so far.
        assertSame(engine.segments.segmentsByKey.values.single(), passThrough.steps.last())
        assertEquals("Audio", create(AUDIO, 0, TrackMode.TRANSCODE).name)
        val video = create(VIDEO, 0, TrackMode.TRANSCODE)
        assertEquals("Video", video.name)
        assertTrue("codecs" in video.steps)
        // Pass-through audio, transcoded audio and video each added one segment; the Empty
        // pipelines added none.
        assertEquals(3, engine.segments.segmentsByKey.size)
        // Type 2 is Log.VERBOSE; five verbose lines are expected for the five create calls.
        assertEquals(5, ShadowLog.getLogsForTag("PipelineEngine").count { it.type == 2 })
    }

    @Test
    fun positionPastDuration() {
        // For the audio kind, kind 0 flips from true to false between durations 19 and 20.
        assertEquals(true, StorageAction(0, engine(19), AUDIO).create())
        assertEquals(false, StorageAction(0, engine(20), AUDIO).create())
    }

    @Test
    fun preferenceFiles() {
        val context = RuntimeEnvironment.getApplication()
        // Kind 1 returns the very SharedPreferences the context gives for that name and mode 0.
        assertSame(context.getSharedPreferences("p", 0), StorageAction(1, context, "p").create())
        // Kind 2 places a PreferenceSpec named settings at datastore/settings.preferences_pb under
        // filesDir.
        assertEquals(File(context.filesDir, "datastore/settings.preferences_pb"), StorageAction(2, context, PreferenceSpec("settings")).create())
    }

    @Test
    fun dispatchesPayload() {
        val handled = ArrayList<Payload>()
        val payload = Payload()
        val handler = object : PayloadHandler {
            override fun handle(payload: Payload) {
                handled.add(payload)
            }
        }
        // Kind 3 passes the payload once to the Dispatcher's handler and returns the shared
        // UnitValue.
        assertSame(UnitValue.INSTANCE, StorageAction(3, Dispatcher(handler), payload).create())
        assertEquals(listOf(payload), handled)
    }

    @Test
    fun removingListenersStopsTrackingOnceEmpty() {
        val tracker = ConstraintTracker()
        val (first, second, absent) = List(3) { object : ConstraintListener {} }
        tracker.listeners += listOf(first, second)
        tracker.tracking = true
        // Removing the absent listener and then the first leaves tracking on; only removing the
        // second, which empties the list, turns it off.
        for (listener in listOf(absent, first, second)) {
            assertTrue(tracker.tracking)
            StorageAction(4, ConstraintWatcher(tracker), listener).create()
        }
        assertFalse(tracker.tracking)
        tracker.tracking = true
        // With the list already empty, removing an absent listener does not stop tracking, so the
        // stop follows an actual removal.
        StorageAction(4, ConstraintWatcher(tracker), absent).create()
        assertTrue(tracker.tracking)
    }

    @Test
    fun cancelsWorkThenReschedules() {
        val database = WorkDatabase()
        val (a, b, c) = List(3) { UUID.randomUUID() }
        database.names += mapOf(a to "sync", b to "upload", c to "sync")
        val scheduled = ArrayList<List<UUID>>()
        val manager = WorkManagerCore(database, 5, listOf({ ids: List<UUID> -> scheduled.add(ids) }))
        // Kind 5 cancels the single id b and then schedules the remaining uncancelled ids, which
        // reach the target as [a, c].
        StorageAction(5, manager, b).create()
        assertEquals(setOf(b), database.cancelled)
        assertEquals(listOf(a, c), scheduled.last())
        // Kind 6 with a name cancels both sync entries, leaving nothing to schedule.
        StorageAction(6, manager, "sync").create()
        assertEquals(setOf(a, b, c), database.cancelled)
        assertEquals(emptyList<UUID>(), scheduled.last())
    }

    @Test
    fun schedulesAtMostSettings() {
        val database = WorkDatabase()
        database.names += List(3) { UUID.randomUUID() to "w" }
        val scheduled = ArrayList<List<UUID>>()
        // Three uncancelled names, settings 2 and two targets; the randomly made id is not among
        // the names, so nothing there is cancelled.
        StorageAction(5, WorkManagerCore(database, 2, List(2) { { ids: List<UUID> -> scheduled.add(ids) } }), UUID.randomUUID()).create()
        // Each of the two targets receives two of the three ids, so settings caps the list per
        // target.
        assertEquals(listOf(2, 2), scheduled.map { it.size })
    }

    @Test
    fun extractsCurrentValue() {
        // ValueExtractor returns a source's current position as a Long.
        assertEquals(42L, ValueExtractor.INSTANCE.invoke(TrackSource(42)))
    }
}
