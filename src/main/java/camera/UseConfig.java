/*
 * Declares one captureType option key shared by every implementing config.
 */
package camera;

public interface UseConfig {
    ConfigOption CAPTURE_TYPE = new ConfigOption("captureType");
}
