/*
 * Five device statistic categories, from processes through events, as plain enum constants.
 */
package com.obvoza.enums;

public enum DeviceStats {
    PROCESSES,
    SOCKETS,
    TRAFFIC,
    FILES,
    EVENTS
}
