/*
 * A fallback implementation that answers both calls with null, giving no bundle and no binder, and
 * throws nothing.
 */
package com.gallarix.common.oddservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class OddServiceDefault implements OddService {
    @Override
    public Bundle fetchBundle() throws RemoteException {
        return null;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
