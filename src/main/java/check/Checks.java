/*
 * Throws IllegalStateException with the given message when a state condition is false.
 */
package check;

public final class Checks {
    public static void checkState(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
