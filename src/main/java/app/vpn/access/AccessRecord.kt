/*
 * Pairs an id with a creation-time timestamp in epoch milliseconds.
 */
package app.vpn.access

class AccessRecord(val id: String, val accessTimestamp: Long = System.currentTimeMillis())
