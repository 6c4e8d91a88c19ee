// Stand-in for the Flutter plugin's Pigeon API: only its codec factory.
package io.flutter.plugins.urllauncher

import io.flutter.plugin.common.StandardMessageCodec

interface UrlLauncherApi {
    companion object {
        fun c() = StandardMessageCodec()
    }
}
