/*
 * Supplies stream combinations: the kind-13 factory list, built once on first access, and
 * PRIV-plus-still pairs.
 */
package combos

import capabilities.ComponentFactory
import shared.SharedUtils
import surface.FormatKind
import surface.SizeClass
import surface.StreamCombination
import surface.StreamDefaults

object CombinationCatalog {
    val cachedCombinations = lazy { ComponentFactory(13).create() }

    /**
     * Yields two combinations in JPEG then JPEG_R order, each a PRIV stream at privSize followed
     * by the still at stillSize, both with usage 0.
     */
    fun pairCombinations(privSize: SizeClass, stillSize: SizeClass) = listOf(FormatKind.JPEG, FormatKind.JPEG_R).map {
        val combination = StreamCombination()
        combination.addConfig(SharedUtils.surfaceConfig(FormatKind.PRIV, privSize, StreamDefaults.defaultUsage))
        combination.addConfig(SharedUtils.surfaceConfig(it, stillSize, StreamDefaults.defaultUsage))
        combination
    }
}
