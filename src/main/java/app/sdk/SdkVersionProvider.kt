/*
 * Exposes an SDK version as an integer for implementers to supply.
 */
package app.sdk

interface SdkVersionProvider {
    val sdkVersion: Int
}
