/*
 * Holds a track's language, label and role flags, which callers combine with bitwise or, so 2 | 8
 * gives 10.
 */
package track;

public final class TrackFormat {
    public final String language;
    public final String label;
    public final int roleFlags;

    public TrackFormat(String language, String label, int roleFlags) {
        this.language = language;
        this.label = label;
        this.roleFlags = roleFlags;
    }
}
