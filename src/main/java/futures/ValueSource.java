/*
 * Supplies an Object on each call to get.
 */
package futures;

public interface ValueSource {
    Object get();
}
