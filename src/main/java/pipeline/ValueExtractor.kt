/*
 * Single-argument function that reads the current value of a TrackSource, shared through one
 * INSTANCE because it holds no state.
 */
package pipeline

import functions.Transform

import sources.TrackSource

import kotlin.jvm.internal.Lambda

class ValueExtractor(arity: Int) : Lambda<Any?>(arity), Transform {
    override fun invoke(p1: Any?): Any? {
        val source = p1 as TrackSource
        return source.currentValue()
    }

    companion object {
        @JvmField
        val INSTANCE = ValueExtractor(1)
    }
}
