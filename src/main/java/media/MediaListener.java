package media;

public class MediaListener {
    /** A retained listener is never removed. */
    public boolean retained;
}
