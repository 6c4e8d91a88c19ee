/*
 * Describes camera streams: a format, a size class and a usage value make a SurfaceConfig, and a
 * StreamCombination is an ordered, growable list of them. Both are data classes, so equal contents
 * compare equal.
 */
package surface

enum class FormatKind { PRIV, YUV, JPEG, JPEG_R }

enum class SizeClass { S720P_16_9, S1080P_4_3, S1080P_16_9, S1440P_16_9, UHD, X_VGA, MAXIMUM_4_3, MAXIMUM_16_9 }

data class SurfaceConfig(val type: FormatKind, val size: SizeClass, val usage: Long)

data class StreamCombination(val configs: MutableList<SurfaceConfig> = ArrayList()) {
    fun addConfig(config: SurfaceConfig) {
        configs.add(config)
    }
}

object StreamDefaults {
    const val defaultUsage = 0L
}
