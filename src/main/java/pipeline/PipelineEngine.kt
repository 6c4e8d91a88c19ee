/*
 * Holds the track sources, segments and processing parts that pipelines are built from, plus a
 * logger tagged PipelineEngine. pipelineFactory is a PipelineFactory bound to this engine and to
 * its createPipeline signature, invoked with kind, index, mode and format.
 */
package pipeline

import log.Logs
import segment.Segments
import sources.TrackSources

class PipelineEngine(
    val sources: TrackSources,
    val segments: Segments,
    val timeAdjuster: Any?,
    val audioProcessor: Any?,
    val audioHelper: Any?,
    val codecs: Any?
) {
    val logger = Logs("PipelineEngine")
    val pipelineFactory = PipelineFactory(
        4,
        this,
        PipelineEngine::class.java,
        "createPipeline",
        "createPipeline(Ltracks/TrackKind;ILtracks/TrackMode;Landroid/media/MediaFormat;)Lpipelines/Pipeline;",
        0
    )
}
