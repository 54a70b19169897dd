/*
 * A client-side binder proxy that turns a fetchBundle call into a transaction on the remote binder
 * and reads the reply back into a Bundle. The interface token it writes is the same descriptor
 * that getInterfaceDescriptor returns. Both parcels are recycled in the finally block whatever the
 * outcome.
 */
package com.gallarix.common.oddservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OddServiceProxy implements OddService
{
    private IBinder remote;
    
    public OddServiceProxy(IBinder remote)
    {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder()
    {
        return remote;
    }
    
    public String getInterfaceDescriptor()
    {
        return "com.gallarix.common.odd.IOddService";
    }
    
    @Override
    public Bundle fetchBundle() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Bundle _result;
        try
        {
            _data.writeInterfaceToken("com.gallarix.common.odd.IOddService");
            // Transaction code 1 selects fetchBundle. A false return means the remote did not
            // handle the call, and if the stub's default implementation is set, that
            // implementation answers instead.
            boolean _status = remote.transact(1, _data, _reply, 0);
            if (!_status && OddServiceStub.getDefaultImpl() != null)
            {
                return OddServiceStub.getDefaultImpl().fetchBundle();
            }
            // Rethrows any exception the remote side wrote into the reply, before any result is
            // read.
            _reply.readException();
            // A non-zero marker int means a Bundle follows in the reply; zero stands for a null
            // result.
            if ((0 != _reply.readInt()))
            {
                _result = Bundle.CREATOR.createFromParcel(_reply);
            }
            else
            {
                _result = null;
            }
        } finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }


    public static OddService defaultImpl;
}
