/*
 * Builds StreamCombinations step by step: one method appends a given config and a freshly made
 * one, and another files a finished combination and returns an empty one to fill next.
 */
package helpers

import shared.SharedUtils
import surface.FormatKind
import surface.SizeClass
import surface.StreamCombination
import surface.SurfaceConfig

object CombinationHelper {
    fun addConfigs(combination: StreamCombination, config: SurfaceConfig, type: FormatKind, size: SizeClass, usage: Long) {
        combination.addConfig(config)
        combination.addConfig(SharedUtils.surfaceConfig(type, size, usage))
    }

    fun addAndStartNext(list: MutableList<Any?>, combination: StreamCombination): StreamCombination {
        list.add(combination)
        return StreamCombination()
    }
}
