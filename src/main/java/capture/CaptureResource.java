/*
 * Tracks closure by a flag that close sets; closing again changes nothing.
 */
package capture;

public class CaptureResource {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
