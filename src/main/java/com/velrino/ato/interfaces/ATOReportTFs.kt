package com.velrino.ato.interfaces

/**
 * Interface to be used to receive updates of device's threat factors.
 *
 */
interface ATOReportTFs {
    /**
     * Supplies the device's threat factors as a list of plain strings.
     */
    fun getDeviceThreatFactors(): List<String>
}
