// Stand-in for CameraX's LargeJpegImageQuirk: the device lists that tell when large JPEGs are padded.
package androidx.camera.core.internal.compat.quirk;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LargeJpegImageQuirk {
    /** Upper-case Samsung models that pad large JPEGs. */
    public static final Set<String> a = new HashSet<>(Arrays.asList("SM-A520F", "SM-A720F", "SM-G930F", "SM-G935F"));

    private static final Set<String> OTHER_MODELS = new HashSet<>(Arrays.asList("VIVO 1805", "VIVO 1816"));

    public LargeJpegImageQuirk() {
    }

    /** True on the non-Samsung devices that pad large JPEGs. */
    public static boolean e() {
        return "vivo".equalsIgnoreCase(Build.BRAND) && OTHER_MODELS.contains(Build.MODEL.toUpperCase(Locale.US));
    }
}
