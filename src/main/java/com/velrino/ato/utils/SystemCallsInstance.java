package com.velrino.ato.utils;

public final class SystemCallsInstance {
    public static final SystemCallsInstance INSTANCE = new SystemCallsInstance();

     // NOT THREAD SAFE: the instance can be replaced without synchronization
    private SystemCallsInstance() {}

    public static SystemCalls clientInstance = new SystemCalls();

    public final SystemCalls getClientInstance() {
        return clientInstance;
    }

    /**
     * Swaps the SystemCalls returned to every later caller; null is accepted and then returned as
     * is.
     */
    public final void setClientInstance(SystemCalls systemCalls) {

        clientInstance = systemCalls;
    }
}
