package com.obvoza.knox

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import com.obvoza.components.ObvozaApplication
import device.knox.KnoxManager
import javax.inject.Inject

/**
 * The device admin that Knox protection asks the user for; KnoxManager activates or deactivates
 * the Knox licence as the admin is granted or removed.
 */
class KnoxDeviceAdminReceiver : DeviceAdminReceiver() {

    @Inject
    lateinit var knoxManager: KnoxManager

    override fun onEnabled(context: Context, intent: Intent) {
        inject(context)
        knoxManager.onAdminStateChanged(true)
    }

    override fun onDisabled(context: Context, intent: Intent) {
        inject(context)
        knoxManager.onAdminStateChanged(false)
    }

    private fun inject(context: Context) {
        (context.applicationContext as ObvozaApplication).appComponent().inject(this)
    }
}
