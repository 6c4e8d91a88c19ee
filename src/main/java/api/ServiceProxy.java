/*
 * A binder proxy that adds nothing and passes the remote binder, descriptor and code straight to
 * BaseBinderProxy.
 */
package api;

import android.os.IBinder;

import binder.BaseBinderProxy;

public class ServiceProxy extends BaseBinderProxy {
    public ServiceProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }
}
