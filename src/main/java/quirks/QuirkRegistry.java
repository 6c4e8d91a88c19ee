/*
 * A static map from quirk class to one instance, filled once at class load with the large JPEG
 * image quirk.
 */
package quirks;

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import java.util.HashMap;
import java.util.Map;

public final class QuirkRegistry {
    public static final Map<Class<?>, Object> QUIRKS = new HashMap<>();

    static {
        QUIRKS.put(LargeJpegImageQuirk.class, new LargeJpegImageQuirk());
    }
}
