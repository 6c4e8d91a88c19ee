/*
 * Builds the processing pipeline for one track when invoked as a four-argument function bound to a
 * PipelineEngine receiver. It takes the track kind, track index, mode and MediaFormat, and makes
 * sure the engine has a segment slot for that kind and index. It then wraps the indexed source so
 * it stops past the end, and chooses an empty, pass-through, audio or video pipeline from the mode
 * and kind.
 */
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
import pipelines.VideoPipelineBuilder

import segment.TrackSegment

import selection.TrackSelection

import slots.SegmentSlot

import tracks.TrackKind
import tracks.TrackMode

import wrappers.BoundedSource

import kotlin.jvm.internal.FunctionReferenceImpl

class PipelineFactory(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), QuadFunction {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val mediaType = p1 as TrackKind
        val trackIndex = (p2 as Number).toInt()
        val trackMode = p3 as TrackMode
        val format = p4 as MediaFormat

        // The bound receiver must be a PipelineEngine; any other receiver throws
        // ClassCastException.
        val engine = this.receiver as PipelineEngine

        engine.logger.log(2, "createPipeline($mediaType, $trackIndex, $trackMode), format=$format", null)

        val segments = engine.segments
        val key = Couple(mediaType, trackIndex)
        // There is one slot per kind and index pair: a later call for the same track reuses the
        // stored segment, and the slot is registered even when the mode then yields an empty
        // pipeline.
        val slot: SegmentSlot = segments.segmentsByKey.getOrPut(key) {
            TrackSegment(
                trackIndex,
                segments,
                mediaType
            )
        }

        val trackSources = engine.sources.forType(mediaType)

        // Kind 0 of StorageAction is the past-end check, which compares this track's position with
        // the total duration plus 100.
        val pastEnd = StorageAction(0, engine, mediaType)
        val boundedSource = BoundedSource(trackSources[trackIndex], pastEnd)
        val timing = TrackTiming(engine.timeAdjuster, TrackSelection(trackSources, trackIndex))

        // Ordinals 0 and 1 need no processing steps and 2 copies through. Ordinal 3 builds an
        // audio or video pipeline from the media type ordinal, and any other ordinal throws
        // UnmatchedBranchError.
        return when (trackMode.ordinal) {
            0, 1 -> Pipeline("Empty", EmptyItemList.INSTANCE)

            2 -> {
                val builder = PassThroughPipelineBuilder(
                    boundedSource,
                    mediaType,
                    slot,
                    timing
                )

                Pipeline(
                    "PassThrough($mediaType)", builder.build().steps
                )
            }

            3 -> {
                when (mediaType.ordinal) {
                    0 -> {
                        val builder = AudioPipelineBuilder(
                            boundedSource,
                            slot,
                            engine.audioProcessor,
                            engine.audioHelper,
                            format,
                            engine.codecs,
                            timing
                        )

                        Pipeline(
                            "Audio",
                            builder.build().steps
                        )
                    }
                    1 -> {
                        val builder = VideoPipelineBuilder(
                            boundedSource,
                            slot,
                            format,
                            engine.codecs, timing
                        )

                        Pipeline(
                            "Video",
                            builder.build().steps
                        )
                    }
                    else -> throw UnmatchedBranchError()
                }

            }

            else -> throw UnmatchedBranchError()
        }
    }

}
