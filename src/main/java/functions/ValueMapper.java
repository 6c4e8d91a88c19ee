/*
 * Maps one Object to another through a single method.
 */
package functions;

public interface ValueMapper {
    Object map(Object input);
}
