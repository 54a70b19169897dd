/*
 * Packages a user problem report into an encrypted archive and uploads it to a single-use location
 * handed out by a report API. uploadLogs drives the flow. It asks the API for an upload URL and
 * form fields, names the archive after the returned key field and builds a password-protected zip
 * of the metadata JSON plus the log file. It then RSA-encrypts and Base64-encodes the zip bytes
 * and sends them as a multipart upload with the same fields. The caller supplies metadataJson,
 * such as the output of buildMetadataJson. A non-successful HTTP response at either request throws
 * IllegalStateException and stops the chain.
 */
package app.di.core

import android.content.Context
import android.util.Base64
import app.detection.DetectionConfigKeys
import app.events.SettingsStore as EventsSettingsStore
import app.log.LogCategory.LOGS
import app.logging.log
import app.logging.logDebug
import app.mtp.HttpClient
import app.mtp.HttpRequest
import app.prefs2.AppSettings
import app.util.ZipEncryptor
import com.google.gson.Gson
import com.obvoza.log.report_problem.UserReport
import com.obvoza.log.report_problem.upload.ClientUserReportApiResponse
import com.obvoza.log.report_problem.upload.Metadata
import gateway.SettingsStore
import java.io.File
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlin.math.min

class AutoLogsUploader(
    private val context: Context,
    private val httpClient: HttpClient,
    private val oddSecretsApi: DetectionConfigKeys,
    private val gwSettingsStore: SettingsStore,
    private val sbmPersistenceManager: AppSettings,
) {

    private val gson = Gson()

    companion object

    /**
     * Combines report fields from the UserReport with device and policy values read from the two
     * settings stores, then serializes them with Gson into the text that becomes metadata.json.
     */
    fun buildMetadataJson(userReport: UserReport): String {
        val appId = context.packageName
        val deviceId = gwSettingsStore.getSettings().hashedDeviceId
        val userReportCategory: String = userReport.category.nameForTicket
        val userReportDescription: String = userReport.description
        // Integer division truncates, so a stored 1700000000123 becomes the string 1700000000.
        val lastPolicyUpdate =
            (sbmPersistenceManager.getLong(EventsSettingsStore.LongKey.POLICY_LAST_MODIFIED) / 1000).toString()
        val dashboardId =
            sbmPersistenceManager.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT) + "_" +
                    sbmPersistenceManager.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID)
        val ub =
            sbmPersistenceManager.getString(AppSettings.StringSettingKey.POLICY_NAME).orEmpty()
        val email: String? = userReport.email
        val sr = userReport.srNumber

        val metadata = Metadata(
            packageName = appId,
            deviceHash = deviceId,
            mainCategory = userReportCategory,
            problemDescription = userReportDescription,
            policyDate = lastPolicyUpdate,
            deviceId = dashboardId,
            policyName = ub,
            responseEmail = email,
            srNumber = sr,
        )

        return gson.toJson(metadata)
    }

    /**
     * Uses one fixed directory under filesDir, so each call replaces the previous report's files
     * before writing its own.
     */
    fun createZipFile(metadataJson: String, logs: File, zipName: String): File {
        val zipDirectory = File(context.filesDir, "report_problem")
        // mkdir returns false when the directory already exists; the result is ignored.
        zipDirectory.mkdir()

        // Removes leftovers such as an earlier zip. listFiles returns null when the directory
        // cannot be listed, hence the safe call.
        zipDirectory.listFiles()?.forEach { file ->
            file.delete()
        }

        val metadataFile = File(zipDirectory, "metadata.json")
        val filesToZip = arrayOf(metadataFile, logs)
        // Only the metadata file is created here; the logs file is zipped from wherever the caller
        // keeps it.
        filesToZip.forEach {
            if (it == metadataFile) {
                it.createNewFile()
                it.writeText(metadataJson)
            }
        }

        val zipFile = File(zipDirectory, zipName)
        val zipPwd = oddSecretsApi.getReportProblemsZipPassword()
        val filesToZipAsList = arrayListOf<File>(*filesToZip)

        // The archive holds metadata.json and the logs file, under the name chosen by the upload
        // API.
        ZipEncryptor.writeZip(filesToZipAsList, zipFile, zipPwd, false)

        return zipFile
    }

    /**
     * Reads the whole zip into memory and encrypts it chunk by chunk, each chunk with its own
     * doFinal. It concatenates the ciphertexts and returns them Base64-encoded without line
     * breaks.
     */
    fun encryptFile(zipFile: File): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        val key = loadPublicKey()
        cipher.init(Cipher.ENCRYPT_MODE, key)

        val inputBytes: ByteArray = zipFile.readBytes()
        var result = byteArrayOf()
        // The last chunk may be shorter: with blockSize 100 and 250 input bytes, offsets 0, 100
        // and 200 give lengths 100, 100 and 50.
        val blockSize = cipher.blockSize
        log(
            LOGS,
            "Public key algorithm: ${key.algorithm}, format=${key.format}, blockSize=$blockSize"
        )

        // Encrypt block by block and concatenate the results
        inputBytes.indices.step(blockSize).forEach { offset ->
            val encryptionResult =
                cipher.doFinal(inputBytes, offset, min(blockSize, inputBytes.size - offset))
            // Each RSA ciphertext is as long as the key modulus, so the output grows by that size
            // per chunk; += copies the array every time.
            result += encryptionResult
        }

        return Base64.encode(result, Base64.NO_WRAP)
    }

    /**
     * Decodes the embedded Base64 X.509 key and builds an RSA public key anew on every call.
     */
    fun loadPublicKey(): RSAPublicKey {
        val publicKey =
            "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAsAwcvvcssXjQYrx8ZUYsWAAkT54b03Ww0A1n3WDWxygm9aYogLE2YQYaxBjBsGcFYjBuw3/JX3tJRA4xC9b6DaNys8prJxce6lS9LsRdJp7nQWjTuWygiFvYW16yCOoG1M89npQfzIwilmpepG6o4mJslON5oZ7e9CCof64QSkgCFiV3m6hSL2WqGHykbO4vIx2jAufMWMv+BH3pq6954zhm1yOHEZuc2QBxrK3d/5YuDDBnI3X9guBuOQPfhfjNBDXMSG/ZpJm5rAbYIdnk6XohQ8gKMjGWnrtE61qT0t1bHbpyqwu8sC1cTXdFnGdvS77hMFQC9nqQot+iKTAvF2XpWTWrmU6wg4U8STbz37J9MZ09uRcF84X6UIAUmO4yIjNMVQiQTUE60ZngJuoUpFTigsDVdicdIkyY53Vrp+HMrcENiw96qFwdRumV617mel+dRyWPoXYkLJbzbqxgIKmUpamfC+EIcdEn7UyR6D06va6H3y/dechPRf+serGA4iScr8OOQDIAlrKdYAr2jEJM22683uKu7fpcpncfEp2sV+yigBInUdsDGC+LUfm+CE86gfSUL6gcDG59I6R5mp+xcpyrgxVOcaEsACkxHDXgF94H0eQ2tZ59AL4mDzRRS5NsPBt0PwKxRQXhu/yIMy0ibJHwft4A+VF+c1jsSWMCAwEAAQ=="
        val encodedKey = Base64.decode(publicKey, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(encodedKey)

        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec) as RSAPublicKey
    }

    /**
     * Any failing step throws and skips the rest, leaving the zip in report_problem until the next
     * call clears it.
     */
    fun uploadLogs(metadataJson: String, logs: File) {
        log(LOGS, "Calling client-user-report api to get single-use URL to upload file to S3")
        val requestBuilder = HttpRequest.RequestBuilder()
            .url("https://api-gateway.example/prod/client-user-report-api")
            .acceptJson()
            .post("")
            .addHeader("x-api-key",  oddSecretsApi.getReportProblemsApiKey())

        // use closes the response after the body is read, including when the failure exception is
        // thrown.
        val singleUseUrlResponse = httpClient.execute(requestBuilder.build()).use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException(
                    "AutoLogsUpload: Auto logs get pre-signed url request failed [" +
                            "code=${response.code}, body=${response.body?.string()}]"
                )
            }

            // !! throws if a successful response has no body.
            val responseBody: String = response.body!!.string()
            return@use gson.fromJson(responseBody, ClientUserReportApiResponse::class.java)
        }

        // The key field doubles as the zip file name. A missing key throws NullPointerException,
        // and a non-string value throws ClassCastException.
        val fileToUpload = singleUseUrlResponse.fields["key"]!! as String

        log(LOGS, "Creating zip file [${fileToUpload}]")
        val zipFile = createZipFile(metadataJson, logs, fileToUpload)

        log(LOGS, "Encrypting zip file [${fileToUpload}]")
        val encryptedZipFile = encryptFile(zipFile)

        log(LOGS, "Uploading zip file")
        // The form fields from the first response are sent along with the encrypted bytes.
        val uploadFileResponse = httpClient.uploadMultipart(
            singleUseUrlResponse.url,
            encryptedZipFile,
            singleUseUrlResponse.fields
        )

        logDebug(LOGS, "Response from zip file upload request: $uploadFileResponse")

        // use closes the upload response even when the exception below is thrown.
        uploadFileResponse.use {
            if (!uploadFileResponse.isSuccessful) {
                throw IllegalStateException(
                    "AutoLogsUpload: Auto logs zip file upload request failed [" +
                            "code=${uploadFileResponse.code}, body=${uploadFileResponse.body?.string()}]"
                )
            }
        }

        log(LOGS, "Zip file uploaded [fileToUpload=${zipFile.name}]")
    }
}
