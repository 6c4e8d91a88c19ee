// Stand-in for the Flutter plugin's Pigeon API: only its codec factory.
package io.flutter.plugins.videoplayer

import io.flutter.plugin.common.StandardMessageCodec

interface AndroidVideoPlayerApi {
    companion object {
        fun g() = StandardMessageCodec()
    }
}
