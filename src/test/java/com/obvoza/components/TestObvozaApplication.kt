package com.obvoza.components

import app.detection.inject.CoreComponentHolder
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import keys.EmbeddedKeys
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/**
 * Robolectric's application for the tests: the app itself, with two steps of the platform that
 * Robolectric leaves out. It makes a new application for each test in one process, while the core
 * graph's holder takes one graph per process; and it installs no content providers, so the
 * manifest's Firebase provider is started here, as the platform does before onCreate. The
 * detection library's native config (its embedded keys) can't be had: the tests give test values.
 */
class TestObvozaApplication : ObvozaApplication() {
    override fun initSdks() {
        CoreComponentHolder.coreComponent = null
        super.initSdks()
    }

    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
        CoreComponentHolder.getCoreComponent().onDeviceDetectionHolder().cachedConfig =
            Gson().fromJson(TEST_KEYS, EmbeddedKeys::class.java)
        super.onCreate()
    }

    private companion object {
        const val TEST_KEYS = """{"encryptionKey":"test-encryption-key","knoxDevelopmentKey":"test","knoxStandardKey":"test",
            "googleEmmClientId":"test","logsPassword":"test","reportProblemsApiKey":"test","reportProblemsZipPassword":"test"}"""
    }
}
