package com.gallarix.common.oddservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The on-device detection service's binder interface, descriptor
 * "com.gallarix.common.odd.IOddService": one call, transaction 1, that returns the result bundle.
 */
public interface OddService extends IInterface {
    Bundle fetchBundle() throws RemoteException;
}
