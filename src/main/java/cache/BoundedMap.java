/*
 * A LinkedHashMap that evicts its eldest entry once an insert pushes size past maxEntries, ordered
 * by insertion or by access as the constructor chooses.
 */
package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** Drops its eldest entry past maxEntries; 0 sets no limit. */
public class BoundedMap extends LinkedHashMap<Object, Object> {
    private final int maxEntries;

    public BoundedMap(int capacity, float loadFactor, boolean accessOrder, int maxEntries) {
        super(capacity, loadFactor, accessOrder);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        // Called after each insert: with maxEntries 2, a third put gives size 3 > 2 and the eldest
        // goes, while a negative limit, like zero, never evicts.
        return maxEntries > 0 && size() > maxEntries;
    }
}
