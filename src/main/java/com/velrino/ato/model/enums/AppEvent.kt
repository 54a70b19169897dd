/*
 * Names two app-level events: a network change and a device reboot.
 */
package com.velrino.ato.model.enums

enum class AppEvent {
    NETWORK_CHANGED,
    DEVICE_REBOOT
}
