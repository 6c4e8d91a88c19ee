/*
 * Two shared option keys; lookups depend on these exact instances, not their ids.
 */
package targets;

import camera.ConfigOption;

public final class TargetOptions {
    public static final ConfigOption TARGET_CLASS = new ConfigOption("targetClass");
    public static final ConfigOption TARGET_NAME = new ConfigOption("targetName");
}
