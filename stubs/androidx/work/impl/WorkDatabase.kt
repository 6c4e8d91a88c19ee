// Stand-in for WorkManager's Room database: the work rows in memory (the real AAR needs Room at run time).
package androidx.work.impl

import java.util.UUID

open class WorkDatabase {
    /** Work id to work name. */
    val names = LinkedHashMap<UUID, String>()
    val cancelled = LinkedHashSet<UUID>()

    /** Runs the body as one transaction, under the database's lock. */
    fun runInTransaction(body: Runnable) = synchronized(this) { body.run() }
}
