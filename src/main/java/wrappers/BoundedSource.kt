package wrappers

import functions.Producer
import sources.TrackSource

/** A source that bound reports as finished. */
class BoundedSource(val source: TrackSource, val bound: Producer)
