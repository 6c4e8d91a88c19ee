/*
 * Names platform video and audio mime constants and builds a default profile map. The two profile
 * lists come from ComponentFactory kinds 10 and 11, computed on first access and then reused.
 * defaultCapabilities has a single group 0 holding one entry, the HEVC mime mapped to the standard
 * audio list.
 */
package mime

import android.media.MediaFormat
import capabilities.ComponentFactory

class MimeProfiles(val groups: Map<Int, Map<Any?, Any?>>)

object MimeTypes {
    val baseVideoMime: String = MediaFormat.MIMETYPE_VIDEO_HEVC
    val optionalVideoMime: String = MediaFormat.MIMETYPE_VIDEO_MPEG2
    val commonVideoMime: String = MediaFormat.MIMETYPE_VIDEO_AV1
    val extendedVideoMime: String = MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION
    val vpxVideoMime: String? = MediaFormat.MIMETYPE_VIDEO_VP9
    val extraAudioMime: String = MediaFormat.MIMETYPE_AUDIO_OPUS
    val standardProfiles = lazy { ComponentFactory(10).create() }
    val vpxProfiles = lazy { ComponentFactory(11).create() }

    fun defaultCapabilities() = MimeProfiles(mapOf(0 to mapOf<Any?, Any?>(baseVideoMime to standardProfiles.value)))
}
