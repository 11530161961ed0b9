package service;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for a Google Play services binder proxy: the remote binder and the interface descriptor
 * its calls carry.
 */
public class ServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
