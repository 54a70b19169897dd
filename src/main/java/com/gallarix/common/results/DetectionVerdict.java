package com.gallarix.common.results;

/**
 * The verdict that a mount scan gives the device.
 */
public enum DetectionVerdict {
    ROOTED
}
