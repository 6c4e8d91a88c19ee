// Stand-in for the Flutter plugin's Pigeon API: only its codec factory.
package io.flutter.plugins.googlesignin

import io.flutter.plugin.common.StandardMessageCodec

interface GoogleSignInApi {
    companion object {
        fun c() = StandardMessageCodec()
    }
}
