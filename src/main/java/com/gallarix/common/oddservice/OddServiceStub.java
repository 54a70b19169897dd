package com.gallarix.common.oddservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service side of OddService: answers transaction 1 with fetchBundle's result, written as the
 * proxy reads it (an int 0 for null, else 1 and the parcelled Bundle).
 */
public abstract class OddServiceStub extends Binder implements OddService {
    static final String DESCRIPTOR = "com.gallarix.common.odd.IOddService";
    static final int TRANSACTION_FETCH_BUNDLE = 1;

    public OddServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local object when the binder lives in this process, else a proxy over it.
     */
    public static OddService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof OddService) {
            return (OddService) local;
        }
        return new OddServiceProxy(obj);
    }

    public static OddService getDefaultImpl() {
        return OddServiceProxy.defaultImpl;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != TRANSACTION_FETCH_BUNDLE) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Bundle result = fetchBundle();
        reply.writeNoException();
        if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
