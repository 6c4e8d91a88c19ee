/*
 * A UseConfig that wraps one ImmutableConfig, fixed at construction.
 */
package sharing;

import camera.ImmutableConfig;
import camera.UseConfig;

public final class SharedStreamConfig implements UseConfig {
    public final ImmutableConfig config;

    public SharedStreamConfig(ImmutableConfig config) {
        this.config = config;
    }
}
