/*
 * Maps an input to an ObservableFuture produced for it.
 */
package futures;

import concurrent.ObservableFuture;

public interface AsyncTransform {
    ObservableFuture apply(Object input);
}
