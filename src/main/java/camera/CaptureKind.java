/*
 * Names capture kinds, with stream sharing as the single constant.
 */
package camera;

public enum CaptureKind {
    STREAM_SHARING
}
