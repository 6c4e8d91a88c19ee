/*
 * Final proxy that hands a binder, interface descriptor and code to BaseBinderProxy.
 */
package signin.internal;

import android.os.IBinder;

import binder.BaseBinderProxy;

public final class BinderProxy extends BaseBinderProxy {
    public BinderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
