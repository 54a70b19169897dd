/*
 * Loading steps in declared order, each mapped to a string resource id for its title, and several
 * steps share one title.
 */
package registration

import androidx.annotation.StringRes
import app.resources2.StringResourceIds

enum class RegistrationStep(
    @StringRes val title: Int
) {
    LOADING(StringResourceIds.initialzing_registration),
    CHECKING_EXTERNAL_PARAMS(StringResourceIds.retrieving_registration_details),
    SERVICE_STARTED(StringResourceIds.registering_against_obvoza_s_servers),
    /**
     * Shares its title id with CHECKING_EXTERNAL_PARAMS, as REGISTRATION_STARTED does with
     * SERVICE_STARTED.
     */
    CONNECTIVITY_CHECK(StringResourceIds.retrieving_registration_details),
    REGISTRATION_STARTED(StringResourceIds.registering_against_obvoza_s_servers),
    DOWNLOADING_POLICY(StringResourceIds.registration_downloading_policy),
}
