package ipc;

import android.os.IBinder;

import binder.BaseProxy;

/**
 * A proxy between the client process and the service process. Calls made on it are passed on
 * through the binder to the service process.
 */
public final class RemoteServiceProxy extends BaseProxy implements IRemoteService {

    /**
     * @param iBinder        - Represents the remote object.
     * @param interfaceToken - The interface descriptor of the remote service.
     */
    public RemoteServiceProxy(final IBinder iBinder, final String interfaceToken) {
        // The binder and descriptor are handed to the base class unchanged; this proxy adds no
        // state of its own.
        super(iBinder, interfaceToken);
    }

}
