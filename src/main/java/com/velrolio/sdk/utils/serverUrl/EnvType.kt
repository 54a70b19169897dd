/*
 * Four environment kinds, internal, so visible only inside this module.
 */
package com.velrolio.sdk.utils.serverUrl

internal enum class EnvType {
    INTEGRATION, STAGING, TEST, PRODUCTION
}
