/*
 * Keeps listeners in an ArrayList, so duplicates and insertion order are kept.
 */
package session;

import java.util.ArrayList;

public class ListenerRegistry {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
