package workimpl

import androidx.work.impl.WorkDatabase
import java.util.UUID

/** settings is the most work ids that one target is handed. */
class WorkManagerCore(val workDatabase: WorkDatabase, val settings: Int, val targets: List<(List<UUID>) -> Unit>)

object WorkScheduling {
    fun scheduleAll(settings: Int, database: WorkDatabase, targets: List<(List<UUID>) -> Unit>) {
        val ids = synchronized(database) { database.names.keys.filter { it !in database.cancelled }.take(settings) }
        for (target in targets) target(ids)
    }
}
