/*
 * Untyped function interfaces for zero, one and four arguments, all returning nullable values.
 */
package functions

interface Producer {
    fun create(): Any?
}

interface QuadFunction {
    fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any?
}

interface Transform {
    fun invoke(p1: Any?): Any?
}
