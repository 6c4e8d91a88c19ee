/*
 * An insertion-ordered option map keyed by ConfigOption identity, whose lookup falls back to a
 * caller-supplied value.
 */
package camera;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableConfig {
    public final Map<ConfigOption, Object> options = new LinkedHashMap<>();

    public Object retrieveOption(ConfigOption option, Object fallback) {
        // containsKey is checked first, so an option stored as null returns null rather than the
        // fallback.
        return options.containsKey(option) ? options.get(option) : fallback;
    }

    public void insertOption(ConfigOption option, Object value) {
        options.put(option, value);
    }
}
