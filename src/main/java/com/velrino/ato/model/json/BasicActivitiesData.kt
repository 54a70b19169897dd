/*
 * Holds a batch of activity records with their timeline. The defaults are an empty list and a
 * timeline built from 0L.
 */
package com.velrino.ato.model.json

import com.velrino.ato.model.ATOTimelineData

internal class BasicActivitiesData(
    val activities: List<BasicActivityData> = mutableListOf(),
    val timeline: ATOTimelineData = ATOTimelineData(0L)
) {
    override fun toString(): String {
        return "BasicActivitiesData(activities=$activities, timeline=$timeline)"
    }
}
