package com.obvoza.torbetix.bl

import android.content.Intent
import android.net.Uri
import app.events.SettingsStore
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TorbeTixReceiverActivityTest {
    @Test
    fun aLinkOpenedOrSharedFromAnotherAppOpensTheLinkScanningScreen() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        app.sbmPersistenceManager.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        val url = "https://example.com/offer"
        val browser = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        for (intent in listOf(browser, share)) {
            // the system resolves the other app's intent through the manifest's filters
            val target = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
            assertEquals(TorbeTixReceiverActivity::class.java.name, target.name)

            Robolectric.buildActivity(TorbeTixReceiverActivity::class.java, Intent(intent).setClassName(app, target.name)).create()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, opened.component?.className)
            assertEquals(url, opened.getBundleExtra("android-support-nav:controller:deepLinkExtras")?.getString("url"))
        }
    }
}
