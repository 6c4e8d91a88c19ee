/*
 * Binder interface delivering a Status to a success or failure callback.
 */
package signin.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onStatusSuccess(Status status);
    void onStatusFailure(Status status);
}
