/*
 * Records the user's consent to upload apps. The view model gets its AppSettings by injection in
 * init, and on approval it logs the event and sets the upload-apps consent boolean to true.
 */
package onboarding.upload_apps_consent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.log.LogCategory
import app.logging.log
import app.prefs2.AppSettings
import app.theme2.getComponentFromViewModel
import javax.inject.Inject

class UploadAppsConsentViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    /**
     * Injection runs during construction, so the lateinit setting store is assigned before
     * approveUploadApps can use it.
     */
    init {
        getComponentFromViewModel().inject(this)
    }

    fun approveUploadApps() {

        log(LogCategory.ON_BOARDING, "User agreed to upload apps")
        sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.UPLOAD_APPS_CONSENT, true)
    }
}
