package com.obvoza.storage_scanning

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import com.obvoza.components.testWorkerParameters
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StorageScanningWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aScanOfAnApkOnlyTheDeviceCanCheckFinishes() {
        // offline, an apk with no cached threat factors goes to on-device detection, whose native library isn't here;
        // the app's own resource package stands for a downloaded apk
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val apk = File(context.cacheDir, "download.apk")
        File("target/resources.ap_").copyTo(apk)
        val worker = StorageScanningWorker(context, testWorkerParameters())
        val input = StorageScanningWorker.createInputData(worker.cacheUtils, StorageScanningManager.ScanType.APPS, "[\"${apk.path}\"]")

        assertEquals(ListenableWorker.Result.success(), worker.executeWork(input))
    }
}
