// Stand-in for the Flutter plugin's Pigeon API: only its codec factory.
package io.flutter.plugins.imagepicker

import io.flutter.plugin.common.StandardMessageCodec

interface ImagePickerApi {
    companion object {
        fun g() = StandardMessageCodec()
    }
}
