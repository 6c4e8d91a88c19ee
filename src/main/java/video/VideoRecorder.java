/*
 * Holds the recording in progress and the last error; finalizeRecording marks that recording
 * closed and stores the code and cause, so inProgressRecording must be set beforehand.
 */
package video;

public class VideoRecorder {
    public Recording inProgressRecording;
    public Object videoOutput;
    public int errorCode;
    public Throwable errorCause;

    public void finalizeRecording(int code, Throwable cause) {
        inProgressRecording.closed = true;
        errorCode = code;
        errorCause = cause;
    }

    public static class Recording {
        public boolean closed;
    }
}
