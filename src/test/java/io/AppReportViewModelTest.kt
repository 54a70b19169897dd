package io

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.SEND_SMS
import com.obvoza.appreport.model.PermissionStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppReportViewModelTest {
    @Test
    fun aReportListsEachRuntimePermissionItNamesWithItsStatus() = runBlocking {
        val report = AppReportViewModel(RuntimeEnvironment.getApplication())
        val permissions = report.createPermissions(mapOf(SEND_SMS to PermissionStatus.GRANTED), listOf(SEND_SMS, ACCESS_FINE_LOCATION))
        assertEquals(mapOf("Send SMS" to PermissionStatus.GRANTED, "Precise location" to PermissionStatus.NOT_GRANTED),
            permissions.mapKeys { it.key.name })
    }
}
