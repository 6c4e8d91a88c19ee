package sources

import tracks.TrackKind

/** One track, read up to position. */
open class TrackSource(var position: Long) {
    fun currentValue() = position
}

class TrackSources(val byKind: Map<TrackKind, List<TrackSource>>) {
    fun forType(kind: TrackKind) = byKind[kind].orEmpty()
}
