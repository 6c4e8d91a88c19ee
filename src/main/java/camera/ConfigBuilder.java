/*
 * Pairs a mutable config under construction with a method producing a UseConfig.
 */
package camera;

public interface ConfigBuilder {
    MutableConfig getConfig();

    UseConfig createOutput();
}
