package com.obvoza.components.fragments.quanebex

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.gallarix.core.shared.model.PropertyInfo
import com.obvoza.security.fox.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuaneBexFragmentTest {
    @Test
    fun aPropertyThreatOpensThePropertyScreenWithIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.threat_center_nav_graph)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val threatCenter = host.childFragmentManager.primaryNavigationFragment as QuaneBexFragment

        val property = PropertyInfo("adb", "enabled", null).apply { threatFactors = listOf("AdbEnabled") }
        threatCenter.navigateByThreatType(property)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.property_fragment, host.navController.currentDestination?.id)
        val shown = host.childFragmentManager.primaryNavigationFragment as PropertyFragment
        assertEquals(property, shown.args.propertyInfo)
    }
}
