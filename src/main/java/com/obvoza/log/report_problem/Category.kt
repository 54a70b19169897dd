/*
 * Lists the problem categories a user can pick, each with a ticket label, a display string
 * resource and an srRequired flag that defaults to true and is false only for OTHER.
 */
package com.obvoza.log.report_problem

import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.resources2.StringResourceIds

@Keep
enum class Category(val nameForTicket: String, @StringRes val displayName: Int, val srRequired: Boolean = true) {
    NETWORK_AND_CONNECTIVITY("Network and Connectivity", StringResourceIds.report_problem_category_network_and_connectivity),
    REGISTRATION("Registration", StringResourceIds.report_problem_category_registration),
    OTHER("Other", StringResourceIds.report_problem_category_other, false)
}
