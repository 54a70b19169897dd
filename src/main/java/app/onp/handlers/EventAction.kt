/*
 * Outcome of a security event, each with a lowercase string value.
 */
package app.onp.handlers

enum class EventAction constructor(val value: String) {
    DETECTED("detected"),
    BLOCKED("blocked"),
    APPROVED("approved")
}
