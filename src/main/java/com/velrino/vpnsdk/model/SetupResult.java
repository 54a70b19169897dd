package com.velrino.vpnsdk.model;

/**
 * How setting up a VPN ended.
 */
public enum SetupResult {
    SUCCESS,
    CONFIGURATION_FAILED,
    NEGOTIATION_FAILED,
    SAVE_CONF_FAILED,
    INTERNAL_ERROR
}
