package app.injection4

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.theme2.getComponentFromViewModel
import device.NotificationController
import javax.inject.Inject
import notifications.NotificationChannelType

class NotificationChannelViewModel(
    application: Application,
) : AndroidViewModel(application) {

    @Inject
    lateinit var notificationManagerProxy: NotificationController

    /**
     * Injection runs in init, so the lateinit field is set before areNotificationsEnabled can be
     * called.
     */
    init {
        getComponentFromViewModel().inject(this)
    }

    fun areNotificationsEnabled() = notificationManagerProxy.isChannelEnabled(NotificationChannelType.BACKGROUND_SERVICES)
}
