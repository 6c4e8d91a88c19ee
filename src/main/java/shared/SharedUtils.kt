/*
 * Builds a SurfaceConfig from format, size class and usage.
 */
package shared

import surface.FormatKind
import surface.SizeClass
import surface.SurfaceConfig

object SharedUtils {
    fun surfaceConfig(type: FormatKind, size: SizeClass, usage: Long) = SurfaceConfig(type, size, usage)
}
