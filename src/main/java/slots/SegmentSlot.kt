/*
 * A marker interface with no members, implemented by TrackSegment.
 */
package slots

interface SegmentSlot
