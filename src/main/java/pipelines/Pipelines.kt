/*
 * Pipelines are named step lists, and each builder places its collaborators into a step list in a
 * fixed order. Pass-through lists source, timing and slot; video adds codecs after timing; audio
 * adds codecs, processor and helper after timing.
 */
package pipelines

class Pipeline(val name: String, val steps: List<Any?>)

class PipelineSteps(val steps: List<Any?>)

class PassThroughPipelineBuilder(val source: Any?, val kind: Any?, val slot: Any?, val timing: Any?) {
    fun build() = PipelineSteps(listOf(source, timing, slot))
}

class AudioPipelineBuilder(
    val source: Any?,
    val slot: Any?,
    val processor: Any?,
    val helper: Any?,
    val format: Any?,
    val codecs: Any?,
    val timing: Any?
) {
    fun build() = PipelineSteps(listOf(source, timing, codecs, processor, helper, slot))
}

class VideoPipelineBuilder(val source: Any?, val slot: Any?, val format: Any?, val codecs: Any?, val timing: Any?) {
    fun build() = PipelineSteps(listOf(source, timing, codecs, slot))
}
