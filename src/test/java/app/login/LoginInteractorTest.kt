package app.login

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.model.BaseDomainModel
import app.vpn.service.CredentialApi
import di.AppComponent
import di.AppContainer
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginInteractorTest {
    /** The tenant check's request blocks its thread (Retrofit's execute), so it must not run on the main thread that collects it. */
    @Test
    fun theTenantCheckRunsOffTheMainThread() {
        var caller: Thread? = null
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CredentialApi::class.java)) { _, _, _ ->
            caller = Thread.currentThread()
            BaseDomainModel<Any>()
        } as CredentialApi
        val graph = AppContainer.appComponent as AppComponent.AppComponentImpl
        val interactor = LoginInteractor(ApplicationProvider.getApplicationContext(), api, graph.sdpPreferencesProvider.get(), graph.userRepositoryProvider.get())

        assertSame(Looper.getMainLooper().thread, Thread.currentThread())
        runBlocking { interactor.tenantCheck("acme").first() }
        assertNotEquals(Looper.getMainLooper().thread, caller)
    }
}
