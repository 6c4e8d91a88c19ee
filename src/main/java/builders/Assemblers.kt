/*
 * Collects elements as keys of an insertion-ordered map, so adding a key again keeps its first
 * position.
 */
package builders

class MapAssembler(capacity: Int) : LinkedHashMap<Any?, Boolean>(capacity)

class SetAssembler(val map: MapAssembler) {
    fun add(e: Any?) {
        map[e] = true
    }
}
