package runnables

import java.util.UUID
import workimpl.WorkManagerCore

class MultiTask(val kind: Int, val owner: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Kind 6 cancels the work whose id is the argument.
        if (kind == 6) (owner as WorkManagerCore).workDatabase.cancelled.add(argument as UUID)
    }
}
