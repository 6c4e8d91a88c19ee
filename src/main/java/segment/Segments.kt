/*
 * PositionReader sums, through ValueExtractor, the positions of every source of one track kind,
 * giving zero when that kind has none, so positions 50 and 70 read as 120. Segments holds a fixed
 * total duration and an insertion-ordered map of TrackSegments keyed by Couple.
 */
package segment

import core.Couple
import pipeline.ValueExtractor
import slots.SegmentSlot
import sources.TrackSources
import tracks.TrackKind

class PositionReader(val sources: TrackSources) {
    /** The summed position of the kind's sources. */
    fun read(kind: TrackKind) = sources.forType(kind).sumOf { ValueExtractor.INSTANCE.invoke(it) as Long }
}

class Segments(val positionReader: PositionReader, private val duration: Long) {
    val segmentsByKey = LinkedHashMap<Couple, TrackSegment>()

    fun totalDuration() = duration
}

class TrackSegment(val index: Int, val segments: Segments, val kind: TrackKind) : SegmentSlot
