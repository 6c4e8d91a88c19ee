/*
 * Freezes a MutableConfig by copying its options into a new insertion-ordered map wrapped as
 * unmodifiable, so later inserts into the source config do not show through.
 */
package camera;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImmutableConfig {
    public final Map<ConfigOption, Object> options;

    private ImmutableConfig(Map<ConfigOption, Object> options) {
        this.options = options;
    }

    public static ImmutableConfig from(MutableConfig config) {
        return new ImmutableConfig(Collections.unmodifiableMap(new LinkedHashMap<>(config.options)));
    }
}
