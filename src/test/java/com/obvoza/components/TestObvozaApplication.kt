package com.obvoza.components

import app.detection.inject.CoreComponentHolder
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import keys.EmbeddedKeys
import com.google.firebase.provider.FirebaseInitProvider
import android.os.Environment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment

/**
 * Robolectric's application for the tests: the app itself, with the steps of the platform that
 * Robolectric leaves out. It makes a new application for each test in one process, while the core
 * graph's holder, androidx.startup and WorkManager take one instance per process; it installs no
 * content providers, so the manifest's Firebase and androidx.startup (WorkManager) providers are
 * started here, as the platform does before onCreate; it leaves the process name unset (WorkManager
 * then takes the app for a secondary process) and mounts no external storage volume. The detection
 * library's native config (its embedded keys) can't be had: the tests give test values, the
 * encryption key one of AES's sizes.
 */
class TestObvozaApplication : ObvozaApplication() {
    override fun initSdks() {
        CoreComponentHolder.coreComponent = null
        super.initSdks()
    }

    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        applicationInfo.processName = packageName
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
        // Kept in statics, they would outlive the test's application: WorkManager would run this
        // test's work in an earlier test's application ("app is already registered").
        listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        CoreComponentHolder.getCoreComponent().onDeviceDetectionHolder().cachedConfig =
            Gson().fromJson(TEST_KEYS, EmbeddedKeys::class.java)
        super.onCreate()
    }

    /**
     * Robolectric ends each test's application here, in a process that goes on, and then closes its
     * databases. WorkManager's pools would still run this test's tasks there (an uncaught "database
     * is not open" on their threads ends the JVM): they end with the application, as its process
     * would, letting what is queued finish first.
     */
    override fun onTerminate() {
        super.onTerminate()
        val pools = WorkManagerImpl.getInstance()?.configuration?.let { listOf(it.executor, it.taskExecutor) }.orEmpty()
            .filterIsInstance<ThreadPoolExecutor>()
        pools.forEach { it.rejectedExecutionHandler = ThreadPoolExecutor.DiscardPolicy(); it.shutdown() }
        pools.forEach { it.awaitTermination(5, TimeUnit.SECONDS) }
    }

    private companion object {
        const val TEST_KEYS = """{"encryptionKey":"test-encryption-key-0123456789ab","knoxDevelopmentKey":"test","knoxStandardKey":"test",
            "googleEmmClientId":"test","logsPassword":"test","reportProblemsApiKey":"test","reportProblemsZipPassword":"test"}"""
    }
}
