/*
 * Groups an app's analysis result, optional policy exception text, per-permission statuses and raw
 * report text.
 */
package com.obvoza.appreport.model

import androidx.annotation.Keep

@Keep
data class AppReport(
    val appAnalysisResult: AppAnalysisResult,
    val policyExceptionDescription: String?,
    val permissionsStatus: Map<String, PermissionStatus>,
    val rawReport: String
)
