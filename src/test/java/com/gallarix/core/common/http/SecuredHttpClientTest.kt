package com.gallarix.core.common.http

import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.api2.CertificateThreatDao
import com.gallarix.core.common.utils.CommonUtils
import com.gallarix.core.common.utils.NetworkUtils
import detection.ScanRecord
import okhttp3.OkHttpClient
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SecuredHttpClientTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val commonUtils = CommonUtils(context)
    private val listedKeys = keys()
    private val listed = certificate("CN=Listed", listedKeys, "CN=Listed", listedKeys.private)

    /** The certificates table holds the listed issuer's key alone. */
    private val whiteList = object : CertificateThreatDao {
        override fun existsByPublicKeySha256(publicKeySha256: String) =
            publicKeySha256 == commonUtils.sha256(BigInteger(1, listedKeys.public.encoded).toString(16))
        override fun deleteByInput(input: String) = throw AssertionError()
        override fun insert(basicThreat: ScanRecord) = throw AssertionError()
        override fun getAll(): List<ScanRecord> = throw AssertionError()
    }

    private fun trustManager(publicKey: String?) = OkHttpClient.Builder().also {
        SecuredHttpClient(it, "test", publicKey, NetworkUtils(null, null, null, null, commonUtils, null, null, whiteList,
            null, null, null, null, null), null)
    }.build().x509TrustManager!!

    private fun keys(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun certificate(subject: String, keys: KeyPair, issuer: String, issuerKey: PrivateKey) =
        JcaX509CertificateConverter().getCertificate(JcaX509v3CertificateBuilder(X500Name(issuer), BigInteger.ONE,
            Date(System.currentTimeMillis() - 60_000), Date(System.currentTimeMillis() + 86_400_000), X500Name(subject), keys.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)))

    @Test
    fun aChainThePlatformRefusesPassesOnlyWhereTheWhiteListedKeySignedTheServerCertificate() {
        val server = keys()
        val trustManager = trustManager(null)
        trustManager.checkServerTrusted(arrayOf(certificate("CN=server", server, "CN=Listed", listedKeys.private), listed), "RSA")

        val other = keys()
        assertThrows(CertificateException::class.java) {
            trustManager.checkServerTrusted(arrayOf(certificate("CN=server", server, "CN=Other", other.private),
                certificate("CN=Other", other, "CN=Other", other.private), listed), "RSA")
        }
    }

    @Test
    fun aPinnedKeyCountsOnlyOnTheServerCertificateOrOneThatSignsIt() {
        val pinned = keys()
        val pin = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(pinned.public.encoded), Base64.NO_WRAP)
        trustManager(pin).checkServerTrusted(arrayOf(certificate("CN=server", pinned, "CN=Listed", listedKeys.private), listed), "RSA")

        assertThrows(CertificateException::class.java) {
            trustManager(pin).checkServerTrusted(arrayOf(certificate("CN=server", keys(), "CN=Listed", listedKeys.private),
                listed, certificate("CN=Pinned", pinned, "CN=Pinned", pinned.private)), "RSA")
        }
    }
}
