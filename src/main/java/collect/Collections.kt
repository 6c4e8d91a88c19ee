/*
 * Small adapters over Kotlin collections: an array viewed as a list, Couple pairs collected into a
 * map, and shared empty list and set instances exposed to Java as static fields.
 */
package collect

import core.Couple

object ArrayCollections {
    fun collectionOf(array: Array<out Any?>): List<Any?> = array.asList()
}

object MapCollections {
    /**
     * When two couples share a first value, associate keeps the later second value.
     */
    fun fromPairs(pairs: Array<Couple>): Map<Any?, Any?> = pairs.associate { it.first to it.second }
}

class EmptyItemList private constructor() {
    companion object {
        @JvmField
        val INSTANCE: List<Any?> = emptyList()
    }
}

class EmptyItemSet private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Set<Any?> = emptySet()
    }
}
