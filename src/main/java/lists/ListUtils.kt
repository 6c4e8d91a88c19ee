/*
 * Builds lists; build copies the builder, so later changes to the builder don't reach the
 * BuiltList.
 */
package lists

object ListUtils {
    fun singletonOf(x: Any?): List<Any?> = listOf(x)

    fun newBuilder() = ArrayList<Any?>()

    fun build(builder: List<Any?>) = BuiltList(builder.toList())
}

/** An unmodifiable list. */
class BuiltList(items: List<Any?>) : List<Any?> by items {
    fun length() = size
}
