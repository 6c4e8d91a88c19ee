// Stand-in for Flutter's StandardMessageCodec: the type of each plugin API's codec.
package io.flutter.plugin.common

open class StandardMessageCodec
