/*
 * Reads the install referrer from the Play Store referrer service and hands it to the referrer
 * parser. startConnection() begins an attempt with this object as the listener. The setup callback
 * then does one of three things: it reads and forwards the referrer and closes the connection, it
 * retries five seconds after a disconnect while under the retry cap, or it gives up on any other
 * code. isPending reports whether the lookup is still open.
 */
package app.registration

import android.content.Context
import app.log.AppLogger
import app.log.LogCategory
import registration2.ReferrerParser
import java.util.Timer
import java.util.TimerTask
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Tracks one referrer lookup; done is false from each connection attempt until a result, a failure
 * code or the close in endConnection().
 */
public class MarketReferrer(
  private val context: Context,
  private val referrerUtils: ReferrerParser
) : InstallReferrerStateListener {
  private var done = false

  /**
   * Built on first use and then reused, so every retry connects through the same client.
   */
  private val installReferrerClient: InstallReferrerClient by lazy {
    AppLogger.error(LogCategory.REGISTRATION, "Initiating new install referrer API")
    InstallReferrerClient.newBuilder(context).build()
  }

  private var retryCount = 0

  val referrerClient: InstallReferrerClient
    get() = installReferrerClient

  val isPending: Boolean
    get() = !done

  fun startConnection() {
    // After three disconnects have been counted, the scheduled retry returns here without
    // connecting, and done stays false.
    if (retryCount < MAX_RETRIES) {
      try {
        done = false
        AppLogger.error(LogCategory.REGISTRATION, "starting referrer connection")
        referrerClient.startConnection(this)
      } catch (ex: Exception) {
        AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Exception in installReferrer", ex)
      }
    }
  }

  override fun onInstallReferrerSetupFinished(responseCode: Int) {
    when (responseCode) {
      0 -> {
        AppLogger.error(LogCategory.REGISTRATION, "Got Response - OK")
        try {
          val response = referrerClient.installReferrer
          val referrer = response?.installReferrer
          AppLogger.error(LogCategory.REGISTRATION, "got install referrer - $referrer")
          if (referrer != null) {
            referrerUtils.handleReferrer(referrer)
          }
        } catch (ex: Exception) {
          AppLogger.debugWithThrowable(
            LogCategory.REGISTRATION,
            "Exception in installReferrer", ex
          )
        } finally {
          // The finally block runs whether or not reading or parsing threw, so the close and done
          // = true happen in every case.
          AppLogger.error(LogCategory.REGISTRATION, "Closing connection to installReferrerClient")
          referrerClient.endConnection()
          done = true
        }
      }
      -1 -> {
        AppLogger.error(LogCategory.REGISTRATION, "Play Store service disconnected, starting retry")
        retryCount++
        val timer = Timer("MarketReferrer", false)
        val task = object : TimerTask() {
          override fun run() {
            try {
              startConnection()
            } finally {
              timer.cancel()
            }
          }
        }
        timer.schedule(task, 5000L)
      }
      else -> {
        done = true
        AppLogger.warn(LogCategory.REGISTRATION, "referrer error: ${errorName(responseCode)}")
      }
    }
  }

  override fun onInstallReferrerServiceDisconnected() {
    AppLogger.warn(LogCategory.REGISTRATION, "disconnecting from installReferrerClient")
  }

  /**
   * Gives names to the Install Referrer setup error codes for the log. Unknown codes become, for
   * example, REFERRER_ERROR_7.
   */
  fun errorName(errorCode: Int): String {
    return when (errorCode) {
      3 -> "DEVELOPER_ERROR"
      2 -> "FEATURE_NOT_SUPPORTED"
      1 -> "SERVICE_UNAVAILABLE"
      4 -> "PERMISSION_ERROR"
      else -> "REFERRER_ERROR_$errorCode"
    }
  }

  companion object {

    const val MAX_RETRIES = 3
  }
}
