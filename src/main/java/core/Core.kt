/*
 * A value-equal pair of nullable values and a single shared unit marker.
 */
package core

data class Couple(val first: Any?, val second: Any?)

class UnitValue private constructor() {
    companion object {
        @JvmField
        val INSTANCE = UnitValue()
    }
}
