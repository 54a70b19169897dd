package com.obvoza.registration.ui

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import registration.RegistrationView
import registration.ui.RegistrationViewModel

@RunWith(RobolectricTestRunner::class)
class SbmRegistrationActivityTest {
    /** No external params: the flow fetches the consent page, the gateway can't be reached here, so the plain screen stays. */
    @Test
    fun theFirstRunAsksTheGatewayAndFallsBackToTheRegistrationScreen() {
        val activity = Robolectric.buildActivity(SbmRegistrationActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))[RegistrationViewModel::class.java]
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.uiStateFlow.value.view !== RegistrationView.Registration && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        val state = viewModel.uiStateFlow.value
        assertEquals(RegistrationView.Registration, state.view)
        assertNull(state.dialog)
        assertTrue(state.gatewaysList.isNotEmpty())
    }
}
