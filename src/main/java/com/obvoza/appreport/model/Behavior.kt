/*
 * Holds a behavior's title, description and risk level, with every field mutable.
 */
package com.obvoza.appreport.model

import androidx.annotation.Keep

import com.gallarix.core.policy.enums.RiskLevel

@Keep
data class Behavior(var title: String, var description: String, var risk: RiskLevel)
