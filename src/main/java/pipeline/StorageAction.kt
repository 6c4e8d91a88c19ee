/*
 * Runs one of several small no-argument actions selected by kind, casting the stored owner and
 * argument to whatever that kind needs. Kind 0 tells whether a track has run past the end, and
 * kinds 1 and 2 locate preference storage. Kind 3 dispatches a payload and kind 4 unregisters a
 * constraint listener. Kind 5 and every other kind run a WorkDatabase transaction and then
 * reschedule work.
 */
package pipeline

import android.content.Context

import androidx.work.impl.WorkDatabase

import constraints.ConstraintListener
import constraints.ConstraintWatcher

import core.UnitValue

import dispatch.Dispatcher

import functions.Producer

import payload.Payload

import prefs.PreferenceSpec

import runnables.MultiTask

import tasks.CombinedTask

import tracks.TrackKind

import workimpl.WorkManagerCore
import workimpl.WorkScheduling

import java.io.File
import java.util.UUID

import kotlin.jvm.internal.Lambda

class StorageAction(val kind: Int, val owner: Any?, val argument: Any?) : Lambda<Any?>(0), Producer {
    override fun create(): Any? = when (kind) {
        0 -> {
            val engine = owner as PipelineEngine
            // True once the track position is more than 100 past the total duration
            val position = engine.segments.positionReader.read(argument as TrackKind)
            // For example, with a total duration of 1000 the result turns true at position 1101,
            // not at 1001.
            position > engine.segments.totalDuration() + 100L
        }
        1 -> (owner as Context).getSharedPreferences(argument as String, Context.MODE_PRIVATE)
        2 -> {
            val context = owner as Context
            val name = (argument as PreferenceSpec).name
            val fileName = "$name.preferences_pb"
            // The file sits under the application's files directory; for example, a spec named
            // settings gives datastore/settings.preferences_pb.
            File(context.applicationContext.filesDir, "datastore/$fileName")
        }
        3 -> {
            val dispatcher = owner as Dispatcher
            dispatcher.handler.handle(argument as Payload)
            UnitValue.INSTANCE
        }
        4 -> {
            val watcher = owner as ConstraintWatcher
            val listener = argument as ConstraintListener
            val tracker = watcher.tracker
            synchronized(tracker.lock) {
                // Tracking stops only if this listener was actually present and was the last one;
                // holding tracker.lock keeps the check and the stop from interleaving with other
                // code that holds the same lock.
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking()
                }
            }

            UnitValue.INSTANCE

        }
        5 -> {
            val workManager = owner as WorkManagerCore
            val database: WorkDatabase = workManager.workDatabase
            val id = argument as UUID
            // Scheduling runs only after the transaction call returns, so it sees the committed
            // changes.
            database.runInTransaction(MultiTask(6, workManager, id))
            WorkScheduling.scheduleAll(
                workManager.settings,
                workManager.workDatabase,
                workManager.targets
            )
            UnitValue.INSTANCE
        }
        else -> {
            val workManager = owner as WorkManagerCore
            val database: WorkDatabase = workManager.workDatabase
            val name = argument as String
            database.runInTransaction(CombinedTask(database, name, workManager, 25))
            WorkScheduling.scheduleAll(
                workManager.settings,
                workManager.workDatabase,
                workManager.targets
            )
            UnitValue.INSTANCE
        }
    }
}
