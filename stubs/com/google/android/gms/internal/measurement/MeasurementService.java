package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

/**
 * Stand-in for the measurement service the measurement client talks to.
 */
public interface MeasurementService {
    void registerOnMeasurementEventListener(EventListenerWrapper listener) throws RemoteException;
}
