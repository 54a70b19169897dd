/*
 * Pairs a mutable count, starting at 0, with timeline data that defaults to ATOTimelineData(0).
 */
package com.velrino.ato.model

data class ATOBasicActivityCountData(
    var count: Int = 0,

    val timeline: ATOTimelineData = ATOTimelineData(0)
)
