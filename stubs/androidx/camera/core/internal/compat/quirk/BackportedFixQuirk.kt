// Stand-in for CameraX's BackportedFixQuirk: only the quirk instance that ComponentFactory reads.
package androidx.camera.core.internal.compat.quirk

class BackportedFixQuirk {
    companion object {
        @JvmField
        val a = BackportedFixQuirk()
    }
}
