/*
 * An Android view model that field-injects its dependencies when constructed and starts the onp
 * engine off the main thread when initialize runs. It publishes the result as Compose state and
 * builds a view intent for a stored trial address.
 */
package app.onboarding3

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import app.logging.log
import app.log.LogCategory
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey
import app.theme2.getComponentFromViewModel
import com.obvoza.vpn.OnpManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DemoModeViewModel(application: Application) : AndroidViewModel(application) {

  @Inject lateinit var onpManager: OnpManager

  @Inject lateinit var sbmPersistenceManager: AppSettings

  /**
   * Injection runs in init so the lateinit fields are set before initialize or createTrialIntent
   * can use them.
   */
  init {
    getComponentFromViewModel(this).inject(this)
  }

  val readyState: MutableState<Boolean> = mutableStateOf(false)

  suspend fun initialize() {
    val isReady = withContext(Dispatchers.Default) {
      onpManager.startOnp("DEMO_PAGE")
    }
    log(LogCategory.DEMO, "is onp ready for demo: $isReady")

    // Written after withContext returns, so the state is updated on the caller's dispatcher rather
    // than on Default.
    readyState.value = isReady
  }

  fun createTrialIntent(): Intent {
    val trialPage = sbmPersistenceManager.getString(StringSettingKey.SBM_TRIAL_PAGE)!!

    return Intent(Intent.ACTION_VIEW, Uri.parse(trialPage)).apply {
      flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
    }
  }

}
