/*
 * Copies an assembler's keys into a new insertion-ordered set wrapped as unmodifiable.
 */
package sets

import builders.SetAssembler
import java.util.Collections

object SetUtils {
    fun build(assembler: SetAssembler): Set<Any?> = Collections.unmodifiableSet(LinkedHashSet(assembler.map.keys))
}
