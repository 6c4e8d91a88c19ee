/*
 * Pairs a list of sources with one chosen index.
 */
package selection

class TrackSelection(val sources: List<Any?>, val index: Int)
