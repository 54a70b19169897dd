/*
 * Builds an S3Client for a given region and static key pair. Its HTTP traffic goes through an
 * OkHttp engine that uses a PinnedTrustManager for server certificates and ProxyResolver for proxy
 * choice. createS3Client runs three steps in a fixed order: it builds the trust manager, then the
 * engine that needs it, then the client config that needs the engine. The returned client forwards
 * every call to the SDK client, but its close also closes the engine, so that one close releases
 * both.
 */
package app.network

import app.detection.collect.NetworkMonitor
import aws.sdk.kotlin.runtime.auth.credentials.StaticCredentialsProvider
import aws.sdk.kotlin.services.s3.S3Client
import aws.smithy.kotlin.runtime.auth.awscredentials.Credentials
import aws.smithy.kotlin.runtime.http.engine.okhttp.OkHttpEngine
import security.pinning.PinnedTrustManager

class S3ClientFactory(private val networkUtils: NetworkMonitor) {
    fun createS3Client(accessKey: String, secretKey: String, region: String): S3Client {
        val trustManager = createMtdPinnedTrustManager()
        val sdkHttpClient = createSDKHttpClient(trustManager)
        val client = S3Client {
            // Inside the S3Client config lambda `this` is the config builder, and it is handed to
            // configureS3Client to be filled in.
            configureS3Client(region, accessKey, secretKey, sdkHttpClient, this)
        }
        // Delegating with `by client` forwards every S3Client member to the built client except
        // close, which is overridden below.
        return object : S3Client by client {
            override fun close() {
                client.close()
                // The engine is closed after the client that sends requests through it, not
                // before.
                sdkHttpClient.close()
            }
        }
    }

    /**
     * Each call builds a new PinnedTrustManager from networkUtils and a fixed set of five hex
     * strings, so no two clients share a trust manager instance.
     */
    private fun createMtdPinnedTrustManager(): PinnedTrustManager {
        return PinnedTrustManager(
            networkUtils, setOf(
                "30820122300d06092a864886f70d01010105000382010f003082010a0282010100b2788071ca78d5e371af478050747d6ed8d78876f49968f7582160f97484012fac022d86d3a0437a4eb2a4d036ba01be8ddb48c80717364cf4ee8823c73eeb37f5b519f84968b0ded7b976381d619ea4fe8236a5e54a56e445e1f9fdb416fa74da9c9b35392ffab02050066c7ad080b2a6f9afec47198f503807dca2873958f8bad5a9f948673096ee94785e6f89a351c0308666a14566ba54eba3c391f948dcffd1e8302d7d2d747035d78824f79ec4596ebb738717f2324628b843fab71daacab4f29f240e2d4bf7715c5e69ffea9502cb388aae50386fdbfb2d621bc5c71e54e177e067c80f9c8723d63f40207f2080c4804c3e3b24268e04ae6c9ac8aa0d0203010001",
                "30820222300d06092a864886f70d01010105000382020f003082020a0282020100ad969f2d9c4a4c4a81795199ec8acb6b605113bc4d6d06fcb0088ddd19106ac7260c35d8c06f2084e994b19b8503c35bdb4ae8c8f89076d95b4fe34ce806364dcc9aac3d0c902b92d4061960ac374479858182ad5a37e00dcc9da64c5276ea439db704d150f655e0d5d2a64985e937e9ca7eae5c954d489a3fae205a6d8895d934b8521a4390b0bf6c05b9b678b7ead0e43a3c125362ff4af27bbe3505a91234e3f36474622c3d00495a28fe3244bb87dd652702713bda4af71fdacdf72155904f0fecae82e19f6bd945d3bbf05f87ed3c2c3986da3fdeec7255eb79a3addbdd7cb0ba1ccefcde4f3576cf0ff8781f6a36514627615be99ecff0a2557d7c258a6f2fb4c5cf842e2bfd0d51106cfb5f1bbc1b7ec5ae3b98013192ff0b57f49ab2b957e9abef0d76d1f0eef4ce86a7e06ee9b469a1df69f633c6692e97139ea587b057108137c953b3bb7ff692d19cd018f4926eda834fa663994ca5fb5eef21647a205f6c648515cb37e9620c0b2a16dc012e32da3e4bf59e3af6174094ef9e910886fabe63a85a33eccb744395f96c695236c7296ffc55035c1ffb9fbd47ebe74947950b4e89220949e0f5611ef1bf2e8a726e8059ff573af97532a34e5feced2862d94d73f2cc811760edcdebdcdba7cac57e02bdf2540854fdb42d092c17544a98d154e1516708d2ed6e7e6f3fd22d81592966cb903995111e7427feddebaf0203010001",
                "3059301306072a8648ce3d020106082a8648ce3d030107034200042997a7c6417fc00d9be8011b56c6f252a5ba2db212e8d22ed7fac9c5d8aa6d1f73813b3b986b397c33a5c54e868e8017686245577d44581db337e56708eb66de",
                "3076301006072a8648ce3d020106052b8104002203620004d2ab8a374fa3530dfec18a7b4ba87b464b63b062f62d1bdb087121d200e863bd9a27fbf0396e5dea3da5c981aaa35b2098455d16dbfde8106de39ce0e3bd5f8462f3706433a0cb242f70ba88a12aa075f881ae6206c481db396e29b01efa2e5c",
                "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d50c3ac42af94ee2f5be19975f8e8853b11f3fcbcf9f20136d293ac80f7d3cf76b763863d93660a89b5e5c0080b22f597ff687f9254386e7691b529a90e171e3d82d0d4e6ff6c849d9b6f31a56ae2bb67414ebcffb26e31aba1d962e6a3b5894894756ff25a093705383da847414c3679e04683adf8e405a1d4a4ecf43913be756d60070cb52ee7b7dae3ae7bc31f945f6c260cf1359022b80cc3447dfb9de90656d02cf2c91a6a6e7de8518497c664ea33a6da9b5ee342eba0d03b833df47ebb16b8d25d99bce81d1454632967087de020e494385b66c73bb64ea6141acc9d454df872fc722b226cc9f5954689ffcbe2a2fc4551c75406017850255398b7f050203010001"
            )
        )
    }

    private fun createSDKHttpClient(trustManager: PinnedTrustManager): OkHttpEngine {
        return OkHttpEngine {
            // The `this.` qualifier is required because the parameter has the same name as the
            // engine config property it is assigned to.
            this.trustManager = trustManager
            // A new ProxyResolver is created per engine and uses its default platform selector.
            proxySelector = ProxyResolver()
        }
    }

    /**
     * Takes the builder as a parameter instead of being an extension, so it can be called from the
     * S3Client config lambda with `this`.
     */
    private fun configureS3Client(
        region: String,
        accessKeyId: String,
        secretAccessKey: String,
        sdkHttpClient: OkHttpEngine,
        builder: S3Client.Config.Builder
    ) {


        builder.apply {
            this.region = region

            // The credentials are fixed for the client's lifetime, so using new keys means calling
            // createS3Client again.
            credentialsProvider = StaticCredentialsProvider(Credentials(accessKeyId, secretAccessKey))
            httpClient = sdkHttpClient
        }
    }
}
