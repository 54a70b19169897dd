/*
 * List of login activities plus timeline data; each default construction gets its own new empty
 * ArrayList.
 */
package com.velrino.ato.model

import java.util.ArrayList

data class ATOLoginActivitiesData(
    var activities: ArrayList<ATOLoginActivityData> = ArrayList<ATOLoginActivityData>(),

    val timeline: ATOTimelineData = ATOTimelineData(0)
)
