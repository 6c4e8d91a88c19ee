/*
 * Tests DispatchingHolder, whose behaviour in each case follows from the payload it holds or from
 * the constructor argument it was built with, under Robolectric so that views, preferences,
 * binders and Build fields work on the JVM. Most tests wrap a prepared object as the payload
 * through the helper, call one holder method and then check that object's state or the returned
 * value. The remaining tests use the constructors that take a config, resources or a kind number,
 * and payloadByKind shows which payload type each kind creates. The static singleton and the Build
 * fields set through ShadowBuild are shared state that some tests change.
 */
package signin.internal

import android.os.Binder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.FrameLayout
import androidx.concurrent.futures.CallbackToFutureAdapter
import api.ServiceClient
import api.ServiceProxy
import cache.BoundedMap
import camera.CaptureKind
import camera.LensFacingFilter
import camera.MutableConfig
import camera.UseConfig
import capture.CaptureResource
import capture.ValueMonitor
import completion.CompletionSource
import defaults.EmptyValue
import futures.CombinedFuture
import inject.InstanceProvider
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import list.ItemLayout
import list.ItemLayoutParams
import media.MediaListener
import model.RequestParcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import session.ListenerRegistry
import sharing.SharedStream
import sharing.SharedStreamConfig
import targets.TargetOptions
import track.TrackFormat
import video.VideoRecorder

@RunWith(RobolectricTestRunner::class)
class DispatchingHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds the holder from a kind (0 unless given) and then sets the payload, so the payload
     * passed in replaces whatever that kind would create.
     */
    private fun holder(payload: Any?, kind: Int = 0) = DispatchingHolder(kind).also { it.payload = payload }

    @Test
    fun signInStorage() {
        // Seeds a stored account id together with options that are not valid JSON, so getInstance
        // must succeed even when the saved options cannot be parsed.
        val preferences = SignInStorage.getInstance(context).preferences
        preferences.edit().putString("defaultGoogleSignInAccount", "id").putString("googleSignInOptions:id", "{bad").commit()
        // Clears the static singleton so the next getInstance builds a fresh holder instead of
        // reusing one left by another test.
        DispatchingHolder.instance = null
        val holder = DispatchingHolder.getInstance(context)
        assertSame(holder, DispatchingHolder.getInstance(context))
        assertSame(SignInStorage.getInstance(context), holder.payload)
        holder.clearStorage()
        // clearStorage must remove every stored key, both the account id and the options.
        assertTrue(preferences.all.isEmpty())
    }

    @Test
    fun opensOnlyFiles() {
        val file = File(context.filesDir, "data").apply { writeText("12345") }
        // A real file reports its size, so the channel sees all five written bytes.
        assertEquals(5L, holder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).openChannel().size())
        var closed = false
        val pipe = object : ParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            // A stat size of -1 means the descriptor is not a regular file; openChannel must
            // reject it and still close the descriptor.
            override fun getStatSize() = -1L

            override fun close() {
                closed = true
            }
        }
        assertThrows(IllegalArgumentException::class.java) { holder(pipe).openChannel() }
        assertTrue(closed)
    }

    @Test
    fun oneWayBinderCall() {
        val calls = ArrayList<String>()
        val binder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("service")
                // Records the transaction code, the flags, the leading int written by the proxy
                // and the string only if any data is left, so an absent request shows as "null".
                calls.add("$code $flags ${data.readInt()} ${if (data.dataAvail() > 0) data.readString() else null}")
                return true
            }
        }
        val client = ServiceClient(ServiceProxy(binder, "service", 1))
        val completion = CompletionSource()
        holder(RequestParcel("request")).accept(client, completion)
        holder(null).accept(client, CompletionSource())
        // Both calls use code 1 from the proxy and flag 1, the Binder one-way flag; the int is 1
        // when a request was written and 0 for a null payload.
        assertEquals(listOf("1 1 1 request", "1 1 0 null"), calls)
        assertTrue(completion.complete)
        // A one-way call gets no reply, so the completion finishes with a null result.
        assertNull(completion.result)
    }

    @Test
    fun appliesMapper() {
        // The mapper's result is wrapped in a future that is already done when apply returns.
        val future = holder(functions.ValueMapper { "$it!" }).apply("a")
        assertTrue(future.isDone)
        assertEquals("a!", future.get())
    }

    @Test
    fun listBounds() {
        val group = FrameLayout(context)
        group.setPadding(5, 0, 7, 0)
        group.layout(0, 0, 1080, 100)
        val child = View(context)
        group.addView(child)
        child.layoutParams = ItemLayoutParams(10, 10).apply {
            decorInsets.set(8, 0, 3, 0)
            setMargins(4, 0, 2, 0)
        }
        child.layout(100, 0, 200, 10)
        val holder = holder(ItemLayout(group))
        // Expected values trace as 100 - 8 decor inset - 4 margin = 88 for the left edge, and 200
        // + 3 + 2 = 205 for the right edge.
        assertEquals(88, holder.distanceFromLeft(child))
        assertEquals(205, holder.distanceFromRight(child))
        assertSame(child, holder.getChildAt(0))
        // The expected 5 equals the group's left padding, and 1073 equals the width 1080 minus the
        // right padding 7.
        assertEquals(5, holder.rotation)
        assertEquals(1073, holder.availableCount)
    }

    @Test
    fun streamSharingConfig() {
        val config = MutableConfig()
        val holder = DispatchingHolder(config)
        assertSame(config, holder.config)
        // Building a holder from a config fills in the capture type, target class and a generated
        // target name.
        assertEquals(CaptureKind.STREAM_SHARING, config.retrieveOption(UseConfig.CAPTURE_TYPE, null))
        assertEquals(SharedStream::class.java, config.retrieveOption(TargetOptions.TARGET_CLASS, null))
        val name = config.retrieveOption(TargetOptions.TARGET_NAME, null) as String
        assertTrue(name.startsWith("sharing.SharedStream-"))
        // Each new config gets a different generated name.
        assertNotEquals(name, DispatchingHolder(MutableConfig()).config.retrieveOption(TargetOptions.TARGET_NAME, null))
        val output = (holder.createOutput() as SharedStreamConfig).config.options
        config.insertOption(TargetOptions.TARGET_NAME, "mine")
        // The output keeps a copy of the options as they were when it was created, so later
        // inserts do not reach it, and that copy cannot be changed.
        assertEquals(name, output[TargetOptions.TARGET_NAME])
        assertThrows(UnsupportedOperationException::class.java) { output.clear() }
        DispatchingHolder(config)
        // An existing target name is kept when another holder is built on the same config.
        assertEquals("mine", config.retrieveOption(TargetOptions.TARGET_NAME, null))
        config.insertOption(TargetOptions.TARGET_CLASS, String::class.java)
        // A target class other than SharedStream is rejected.
        assertThrows(IllegalArgumentException::class.java) { DispatchingHolder(config) }
    }

    @Test
    fun trackNames() {
        val holder = DispatchingHolder(context.resources)
        // Flag bits 2 and 8 add "Alternate" and "Commentary" after the language name; bits 4 and
        // 64 give "Supplementary, CC", and 1024 alone also gives "CC".
        assertEquals("English, Alternate, Commentary", holder.getTrackName(TrackFormat("en", "label", 2 or 8)))
        assertEquals("Supplementary, CC", holder.describeFlags(TrackFormat(null, null, 4 or 64)))
        assertEquals("CC", holder.describeFlags(TrackFormat(null, null, 1024)))
        // The language code "und" adds no language name, so only the label remains; with neither
        // language nor label the name is empty.
        assertEquals("label", holder.getTrackName(TrackFormat("und", "label", 0)))
        assertEquals("", holder.getTrackName(TrackFormat(null, null, 0)))
        // Empty parts are skipped, so the separator never appears twice.
        assertEquals("a, b", holder.joinNonEmpty("", "a", "", "b"))
    }

    @Test
    fun jpegLengthWhereQuirkApplies() {
        val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 4, 9, 9, -1, -38, 0, 2, 1, -1, -39, 0, 0, 0)
        val holder = DispatchingHolder(24)
        // Without a matching device the whole 18-byte array counts as the JPEG.
        assertEquals(18, holder.getJpegLength(jpeg))
        ShadowBuild.setBrand("Samsung")
        ShadowBuild.setModel("sm-g930f")
        // Once brand and model match the quirk's Samsung list, the reported length drops to 15.
        assertEquals(15, holder.getJpegLength(jpeg))
        // Kind 17 holds no payload, so the quirk check is skipped and the full length comes back.
        assertEquals(18, DispatchingHolder(17).getJpegLength(jpeg))
        ShadowBuild.setModel("other")
        // With a model outside the list, an array padded past ten million bytes is still cut to
        // 15.
        assertEquals(15, holder.getJpegLength(jpeg.copyOf(10_000_001)))
    }

    @Test
    fun countsFullRows() {
        // Results match integer division, so 5 items in rows of 2 give 2 full rows.
        assertEquals(2, DispatchingHolder.countWraps(5, 2))
        assertEquals(2, DispatchingHolder.countWraps(4, 2))
        assertEquals(0, DispatchingHolder.countWraps(0, 2))
    }

    @Test
    fun removesOnlyNonRetainedListeners() {
        val registry = ListenerRegistry()
        val (plain, retained) = List(2) { MediaListener() }
        retained.retained = true
        registry.listeners.addAll(listOf(plain, retained))
        holder(registry).removeListener(plain)
        holder(registry).removeListener(retained)
        // A listener marked as retained stays registered after removeListener.
        assertEquals(listOf(retained), registry.listeners)
    }

    @Test
    fun attachesCompleterOnce() {
        val holder = holder(CombinedFuture())
        val future = CallbackToFutureAdapter.getFuture(holder)
        (holder.payload as CombinedFuture).completer.set("done")
        assertEquals("done", future.get())
        // The completer can be attached only once, so the second getFuture fails with an
        // IllegalStateException as its cause.
        val second = assertThrows(ExecutionException::class.java) { CallbackToFutureAdapter.getFuture(holder).get() }
        assertTrue(second.cause is IllegalStateException)
    }

    @Test
    fun lensFacingFilters() {
        val holder = DispatchingHolder(12)
        holder.addLensFacing(0)
        holder.addLensFacing(1)
        // Kind 12 holds an insertion-ordered set, so filters keep the order in which they were
        // added.
        assertEquals(listOf(0, 1), (holder.payload as Set<*>).map { (it as LensFacingFilter).lensFacing })
        // A negative lens facing is rejected.
        assertThrows(IllegalStateException::class.java) { holder.addLensFacing(-1) }
    }

    @Test
    fun appliesPendingValueWhenItDiffers() {
        val monitor = ValueMonitor().apply { current = 1 }
        monitor.pending.set(1)
        holder(monitor).applyPending()
        // A pending value equal to the current one is dropped without being applied.
        assertNull(monitor.applied)
        assertNull(monitor.pending.get())
        monitor.pending.set(2)
        holder(monitor).applyPending()
        // When the pending value differs, applied is set and pending is cleared again.
        assertEquals(1, monitor.applied)
        assertNull(monitor.pending.get())
    }

    @Test
    fun finalizesRecordings() {
        val resource = CaptureResource()
        // With kind 13, a failure closes the capture resource.
        holder(resource, 13).onFailure(RuntimeException())
        assertTrue(resource.closed)
        val error = RuntimeException()
        fun recorder(output: Any?) = VideoRecorder().apply { inProgressRecording = VideoRecorder.Recording(); videoOutput = output }
        for ((output, code) in listOf(null to 8, "output" to 6)) {
            val recorder = recorder(output)
            holder(recorder).onFailure(error)
            // A recording without video output finishes with error code 8, and one with output
            // finishes with 6; the cause is kept in both cases.
            assertEquals(code, recorder.errorCode)
            assertSame(error, recorder.errorCause)
            assertTrue(recorder.inProgressRecording.closed)
        }
        val closed = recorder(null).apply { inProgressRecording.closed = true }
        holder(closed).onFailure(error)
        // A recording that is already closed is left alone and no error code is set.
        assertEquals(0, closed.errorCode)
        // A failure with no recording in progress throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { holder(VideoRecorder()).onFailure(error) }
        val succeeded = recorder(null).apply { errorCode = 3; errorCause = error }
        holder(succeeded).onSuccess(emptyList<Any>())
        assertTrue(succeeded.inProgressRecording.closed)
        // Success closes the recording but keeps any error code and cause that were already set.
        assertEquals(3, succeeded.errorCode)
        assertSame(error, succeeded.errorCause)
    }

    @Test
    fun providesPackageName() {
        assertEquals(context.packageName, holder(InstanceProvider(context)).get())
    }

    @Test
    fun payloadByKind() {
        val expected = mapOf(
            2 to BoundedMap::class.java, 3 to android.util.SparseArray::class.java, 5 to store.EntryStore::class.java,
            12 to LinkedHashSet::class.java, 15 to android.util.SparseIntArray::class.java, 24 to androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk::class.java,
            25 to AtomicInteger::class.java, 99 to EmptyValue::class.java
        )
        for ((kind, type) in expected) assertSame(type, DispatchingHolder(kind).payload.javaClass)
        // Kind 17 creates no payload.
        assertNull(DispatchingHolder(17).payload)
    }

    @Test
    fun binderProxy() {
        val binder = Binder()
        val proxy = BinderProxy(binder, "service", 3)
        assertSame(binder, proxy.asBinder())
        assertEquals("service", proxy.descriptor)
        assertEquals(3, proxy.code)
    }
}
