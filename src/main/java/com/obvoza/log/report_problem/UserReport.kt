/*
 * Holds one user problem report: its category, free-text description, SR number and email.
 */
package com.obvoza.log.report_problem

import androidx.annotation.Keep

@Keep
data class UserReport(val category: Category, val description: String, val srNumber: String, val email: String)
