/*
 * Pairs a url string with a map of string fields, kept from code shrinking by @Keep.
 */
package com.obvoza.log.report_problem.upload

import androidx.annotation.Keep

@Keep
data class ClientUserReportApiResponse(val url: String, val fields: Map<String, String>)
