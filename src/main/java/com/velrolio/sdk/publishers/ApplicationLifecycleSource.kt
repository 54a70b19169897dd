package com.velrolio.sdk.publishers

/** Where the SDK reads the host application's lifecycle from. */
interface ApplicationLifecycleSource {
    fun isStoppedOrDestroyed(): Boolean
}
