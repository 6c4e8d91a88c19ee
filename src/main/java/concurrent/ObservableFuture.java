/*
 * A plain CompletableFuture of Object, giving futures a named type.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;

public class ObservableFuture extends CompletableFuture<Object> {
}
