/*
 * Track kinds, and the four modes a track's pipeline can be built in.
 */
package tracks

enum class TrackKind { AUDIO, VIDEO }

enum class TrackMode { ABSENT, REMOVING, PASS_THROUGH, TRANSCODE }
