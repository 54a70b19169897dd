package com.gallarix.core.device.properties

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.component.AppDatabaseManager
import app.detection.collect.DeviceInfoProvider
import app.detection.inject.CoreComponentHolder
import com.gallarix.core.device.properties.model.DeviceProperty
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import worker.WorkerComponent
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class DevicePropertiesWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = AppDatabaseManager(context) { null }

    @After
    fun tearDown() {
        CoreComponentHolder.coreComponent = null
    }

    // The core graph hands the worker the property cache of the app's database and the hasher.
    private fun worker(): DevicePropertiesWorker {
        CoreComponentHolder.coreComponent = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(app.di.component.AppComponent::class.java)) { _, method, _ ->
            if (method.name != "workerComponent") throw UnsupportedOperationException(method.name)
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WorkerComponent::class.java)) { _, _, args ->
                val worker = args[0] as DevicePropertiesWorker
                worker.propertyCacheDao = database.propertyDao
                worker.propertyHasher = DeviceInfoProvider(context)
                null
            }
        } as app.di.component.AppComponent
        return DevicePropertiesWorker(context, testWorkerParameters())
    }

    private fun scan(vararg properties: DeviceProperty): List<String> {
        val keys = properties.map { it.key }
        return worker().calculateChanges(properties.toList(), database.propertyDao.getManyByKeys(keys + "Captive"))
            .map { it.key + "=" + it.value }
    }

    @Test
    fun onlyNewAndChangedPropertiesAreSentAndAPropertyNoLongerDetectedLeavesTheCache() {
        assertEquals(listOf("Captive=false"), scan(DeviceProperty("Captive", false)))
        assertEquals(emptyList<String>(), scan(DeviceProperty("Captive", false, "new extra")))
        assertEquals(listOf("Captive=true"), scan(DeviceProperty("Captive", true)))
        assertEquals("true", database.propertyDao.getByKey("Captive")?.value)

        assertEquals(listOf("SSLStripping=false"), scan(DeviceProperty("SSLStripping", false)))
        assertEquals(null, database.propertyDao.getByKey("Captive"))
    }
}
