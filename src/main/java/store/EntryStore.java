/*
 * An empty class with no state or behaviour.
 */
package store;

public class EntryStore {
}
