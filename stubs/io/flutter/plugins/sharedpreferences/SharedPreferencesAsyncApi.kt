// Stand-in for the Flutter plugin's Pigeon API: only its codec factory.
package io.flutter.plugins.sharedpreferences

import io.flutter.plugin.common.StandardMessageCodec

interface SharedPreferencesAsyncApi {
    companion object {
        fun k() = StandardMessageCodec()
    }
}
