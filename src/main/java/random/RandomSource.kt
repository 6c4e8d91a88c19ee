/*
 * Exposes Kotlin's shared default Random as a property.
 */
package random

import kotlin.random.Random

object RandomSource {
    val Default: Random = Random.Default
}
