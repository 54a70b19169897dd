package com.bravetro.android.login.presentation.view

import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.bravetro.android.auth.presentation.view.AuthActivity
import com.obvoza.security.fox.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingAnimationTest {
    /** The sign-in screens' loading views (the login screen's and the sign-in page's) hold the loader animation. */
    @Test
    fun theLoadingViewsHoldTheLoaderAnimation() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.showLoadingScreen()
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent).setup().get()

        for (loading in listOf(login, auth).map { it.findViewById<LottieAnimationView>(R.id.loading_image) }) {
            val until = System.currentTimeMillis() + 10_000
            while (loading.composition == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertNotNull(loading.composition)
        }
    }
}
