/*
 * An empty class with no state or behaviour.
 */
package sharing;

public class SharedStream {
}
