/*
 * Runs one remote operation on a client and a result source, possibly throwing RemoteException.
 */
package remote;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object resultSource) throws RemoteException;
}
