package pipeline

import android.media.MediaFormat

import collect.EmptyItemList

import core.Couple

import errors.UnmatchedBranchError

import functions.QuadFunction

import mapping.TrackTiming

import pipelines.AudioPipelineBuilder
import pipelines.PassThroughPipelineBuilder
import pipelines.Pipeline
import pipelines.PipelineSteps
import pipelines.VideoPipelineBuilder

import segment.TrackSegment

import selection.TrackSelection

import slots.SegmentSlot

import sources.TrackSource

import tracks.TrackKind
import tracks.TrackMode

import wrappers.BoundedSource

import java.util.LinkedHashMap

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound to a PipelineEngine receiver. Arguments are the track kind, track index, mode and format.
 */
class PipelineFactory(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), QuadFunction {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val mediaType = p1 as TrackKind
        val trackIndex = (p2 as Number).toInt()
        val mockMode = p3 as TrackMode
        val format = p4 as MediaFormat

        // access the factory's state from the receiver
        val factory = this.receiver as PipelineEngine

        factory.logger.log(2, "createPipeline($mediaType, $trackIndex, $mockMode), format=$format", null)

        val cache = factory.segments
        // One TrackSegment per (kind, index) pair. It is created on the first call, reused
        // afterwards, and created even when the mode yields an empty pipeline.
        val key = Couple(mediaType, trackIndex)
        @Suppress("UNCHECKED_CAST") val ssc = cache.segmentsByKey as LinkedHashMap<Any?, Any?>
        val slotSession = ssc.getOrPut(key) {
            TrackSegment(
                trackIndex,
                cache,
                mediaType
            )
        } as SegmentSlot

        val videoMetadata = factory.sources.forType(mediaType)

        // Bounds the source with the kind-0 predicate, which reports when this kind's position
        // passes the total duration by more than 100.
        val storage = StorageAction(0, factory, mediaType)
        val storageSession = BoundedSource(videoMetadata[trackIndex] as TrackSource, storage)
        val capabilities = TrackTiming(factory.timeAdjuster, TrackSelection(videoMetadata, trackIndex))

        // Dispatch is by ordinal, so reordering TrackMode constants changes the branch taken.
        // Ordinals 0 and 1 both give an empty pipeline.
        return when (mockMode.ordinal) {
            0 -> {
                Pipeline("Empty", EmptyItemList.INSTANCE)
            }


            1 -> {
                Pipeline("Empty", EmptyItemList.INSTANCE)
            }

            2 -> {
                val name = "PassThrough($mediaType)"
                val pipeline = PassThroughPipelineBuilder(
                    storageSession,
                    mediaType,
                    slotSession,
                    capabilities
                )

                val result = pipeline.build() as PipelineSteps
                Pipeline(
                    name, result.steps
                )
            }

            3 -> {
                // Ordinal 0 builds an audio pipeline and 1 a video pipeline. Any other kind throws
                // UnmatchedBranchError.
                when (mediaType.ordinal) {
                    0 -> {
                        val pipeline = AudioPipelineBuilder(
                            storageSession,
                            slotSession,
                            factory.audioProcessor,
                            factory.audioHelper,
                            format,
                            factory.codecs,
                            capabilities
                        )

                        val result = pipeline.build() as PipelineSteps
                        Pipeline(
                            "Audio",
                            result.steps
                        )
                    }
                    1 -> {
                        val pipeline = VideoPipelineBuilder(
                            storageSession,
                            slotSession,
                            format,
                            factory.codecs, capabilities
                        )

                        val result = pipeline.build() as PipelineSteps
                        Pipeline(
                            "Video",
                            result.steps
                        )
                    }
                    else -> throw UnmatchedBranchError()
                }

            }

            else -> throw UnmatchedBranchError()
        }
    }

}
