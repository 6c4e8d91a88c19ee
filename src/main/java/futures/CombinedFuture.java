/*
 * Holds a mutable completer from CallbackToFutureAdapter that any caller can set.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class CombinedFuture {
    public CallbackToFutureAdapter.Completer completer;
}
