/*
 * Pairs an untyped time adjuster with one TrackSelection.
 */
package mapping

import selection.TrackSelection

class TrackTiming(val timeAdjuster: Any?, val selection: TrackSelection)
