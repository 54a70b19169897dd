package com.velrolio.sdk.sdp.event

/**
 * Only two outcomes exist; exhaustive when-expressions over this enum must cover both.
 */
public enum class SdpNetworksUpdatedEvent {
    UPDATED, DEFAULT
}
