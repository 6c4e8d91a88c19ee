/*
 * Creates a future already completed with the given value, so get returns without blocking.
 */
package futures;

import concurrent.ObservableFuture;

public final class FutureHelpers {
    public static ObservableFuture immediateFuture(Object value) {
        ObservableFuture future = new ObservableFuture();
        future.complete(value);
        return future;
    }
}
