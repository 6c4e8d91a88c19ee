/*
 * A tracker with listeners, a lock and a tracking flag that stopTracking clears, plus a watcher
 * bound to one tracker.
 */
package constraints

interface ConstraintListener

class ConstraintTracker {
    val lock = Any()
    val listeners = ArrayList<ConstraintListener>()
    var tracking = false

    fun stopTracking() {
        tracking = false
    }
}

class ConstraintWatcher(val tracker: ConstraintTracker)
