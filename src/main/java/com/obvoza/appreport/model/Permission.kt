/*
 * Holds an immutable permission name, its risk level and a description.
 */
package com.obvoza.appreport.model

import androidx.annotation.Keep

import com.gallarix.core.policy.enums.RiskLevel

@Keep
data class Permission(val name: String, val risk: RiskLevel, val description: String)
