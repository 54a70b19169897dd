package com.obvoza.knox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obvoza.components.ObvozaApplication
import device.knox.KnoxManager
import javax.inject.Inject

/**
 * Receives the Knox licence status and blocked-application broadcasts and hands them to
 * KnoxManager.
 */
class KnoxEventsReceiver : BroadcastReceiver() {

    @Inject
    lateinit var knoxManager: KnoxManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as ObvozaApplication).appComponent().inject(this)
        knoxManager.onKnoxEvent(intent)
    }
}
