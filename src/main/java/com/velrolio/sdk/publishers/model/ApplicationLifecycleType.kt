/*
 * Lists six application lifecycle stages, CREATE through DESTROY, in order.
 */
package com.velrolio.sdk.publishers.model

public enum class ApplicationLifecycleType {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
