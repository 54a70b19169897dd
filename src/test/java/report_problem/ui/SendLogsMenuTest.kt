package report_problem.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import app.resources2.ViewIdRes
import com.obvoza.components.ComposeRoots
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.MainActivity
import com.obvoza.log.report_problem.Category
import com.obvoza.security.fox.R
import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.time.Duration
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog

/** Report a problem's send menu: Cancel sends nothing, Send to CP uploads, Share with others shares. */
@RunWith(RobolectricTestRunner::class)
class SendLogsMenuTest {
    private val app = RuntimeEnvironment.getApplication() as ObvozaApplication
    private val roots = ComposeRoots()

    @Test
    fun eachItemOfTheSendMenuDoesWhatItsNameSays() {
        app.settingsStore.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED, true)
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // as ProblemCategoryFragment goes on with the chosen category
        navHost.navController.navigate(ViewIdRes.problem_description_fragment_global, bundleOf("category" to Category.REGISTRATION))
        idle()
        val fragment = navHost.childFragmentManager.primaryNavigationFragment!!
        val viewModel = ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[ProblemDescriptionViewModel::class.java]
        roots.nodeWithText(app.getString(StringResourceIds.report_problem_sr_number))!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("12345"))
        idle()

        click(StringResourceIds.report_problem_submit)
        click(StringResourceIds.cancel)
        Thread.sleep(500)
        idle()
        assertNull(viewModel.uiState.value)
        assertTrue(ShadowLog.getLogs().none { it.msg.startsWith("Collecting logs") })

        click(StringResourceIds.report_problem_submit)
        click(StringResourceIds.report_problem_send_to_cp)
        // the upload goes out through AutoLogsUploader to the report service's stand-in, which takes the zip
        waitFor { roots.nodeWithText(app.getString(StringResourceIds.report_problem_report_sent)) != null }
        waitFor { reportService.any { it.startsWith("report-service: took report-") } }
        assertNull(shadowOf(app).nextStartedActivity)

        click(StringResourceIds.report_problem_submit)
        click(StringResourceIds.report_problem_share_with_others)
        waitFor { viewModel.uiState.value == ReportState.REPORT_IS_READY }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }

    private fun click(label: Int) {
        val node = roots.nodeWithText(app.getString(label))!!
        node.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        idle()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(50); idle() }
        assertTrue(done())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * The report service's stand-in (stubs/report_service.py) on the address that src/test/resources/hosts gives
     * api-gateway.example, with a certificate for that name that the JVM trusts.
     */
    companion object {
        private const val HOST = "api-gateway.example"
        private val reportService = CopyOnWriteArrayList<String>()
        private lateinit var process: Process

        @BeforeClass @JvmStatic
        fun startReportService() {
            val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val name = X500Name("CN=$HOST")
            val certificate = JcaX509CertificateConverter().getCertificate(JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                Date(System.currentTimeMillis() - 60_000), Date(System.currentTimeMillis() + 86_400_000), name, keys.public)
                .addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.dNSName, HOST)))
                .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)))
            val (pem, key, trustStore) = listOf(".crt", ".key", ".p12").map { File.createTempFile("report-service", it).apply { deleteOnExit() } }
            JcaPEMWriter(pem.writer()).use { it.writeObject(certificate) }
            JcaPEMWriter(key.writer()).use { it.writeObject(keys.private) }
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("report-service", certificate) }.store(trustStore.outputStream(), "test".toCharArray())
            System.setProperty("javax.net.ssl.trustStore", trustStore.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "test")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

            process = ProcessBuilder("python3", "stubs/report_service.py", java.net.InetAddress.getByName(HOST).hostAddress, pem.path, key.path)
                .redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader()
            val first = output.readLine()
            check(first?.startsWith("report-service: listening") == true) { "The report service's stand-in didn't start: $first" }
            thread(isDaemon = true) { output.forEachLine { println(it); reportService += it } }
        }

        @AfterClass @JvmStatic
        fun stopReportService() {
            process.destroy()
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach(System::clearProperty)
        }
    }
}
