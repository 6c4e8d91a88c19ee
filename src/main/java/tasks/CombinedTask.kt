/*
 * Run scans each id and name pair in the database and adds every id whose name matches exactly to
 * the cancelled collection.
 */
package tasks

import androidx.work.impl.WorkDatabase
import workimpl.WorkManagerCore

/** Cancels all work of that name. */
class CombinedTask(val database: WorkDatabase, val name: String, val workManager: WorkManagerCore, val kind: Int) : Runnable {
    override fun run() {
        database.names.forEach { (id, workName) -> if (workName == name) database.cancelled.add(id) }
    }
}
