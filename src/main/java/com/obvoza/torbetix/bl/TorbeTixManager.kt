/*
 * Turns link scanning on or off by enabling or disabling the TorbeTixReceiverActivity component
 * from the stored LINK_SCANNING_ENABLED flag. This happens at initialization and whenever that key
 * appears in a settings change set. scanUrl moves to the IO dispatcher and suspends until the
 * UrlReputationSdk callback delivers a JSON string. ResponseCallback then parses that string into
 * ReputationInfo with the shared Gson instance. Enum-like JSON fields go through
 * FallbackDeserializer, so a bad value becomes an Unknown constant instead of failing the whole
 * parse. Null responses and parse errors resume the caller with null.
 */
package com.obvoza.torbetix.bl

import kotlinx.coroutines.Dispatchers
import app.log.LogCategory
import util.SystemUtils
import persistence.DeviceStateStore
import android.content.ComponentName
import android.content.Context
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.manager.URLFInfo
import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obvoza.torbetix.model.ReputationInfo
import tracelog.TraceLog
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.lang.reflect.Type

class TorbeTixManager(
  private val context: Context,
  private val utils : SystemUtils,
  private val persistenceManager: DeviceStateStore) {

  /**
   * Each adapter maps a JSON string through the type's fromString. If that throws, the field gets
   * the listed Unknown or UNKNOWN value and fromJson still completes.
   */
  private val gson: Gson = GsonBuilder()
    .registerTypeAdapter(UrlrStatistics.Verdict::class.java, FallbackDeserializer<UrlrStatistics.Verdict>(UrlrStatistics.Verdict::fromString, UrlrStatistics.Verdict.Unknown))
    .registerTypeAdapter(URLFInfo.Category::class.java, FallbackDeserializer<URLFInfo.Category>(URLFInfo.Category::fromString, URLFInfo.Category.Unknown))
    .registerTypeAdapter(URLFInfo.Action::class.java, FallbackDeserializer<URLFInfo.Action>(URLFInfo.Action::fromString, URLFInfo.Action.Unknown))
    .registerTypeAdapter(URLFInfo.Risk::class.java, FallbackDeserializer<URLFInfo.Risk>(URLFInfo.Risk::fromString, URLFInfo.Risk.Unknown))
    .registerTypeAdapter(ReputationInfo.ReputationLevel::class.java, FallbackDeserializer<ReputationInfo.ReputationLevel>(ReputationInfo.ReputationLevel.Companion::fromString, ReputationInfo.ReputationLevel.UNKNOWN))
    .create()

  /**
   * Link scanning's on or off state is held as whether TorbeTixReceiverActivity is an enabled
   * component.
   */
  private fun setReceiverEnabled(enabled:Boolean) {
    val componentName = ComponentName(context, TorbeTixReceiverActivity::class.java)
    utils.setComponentEnabled(componentName, enabled)
  }

  fun initialize() {
    val isEnabled = persistenceManager.getBoolean(DeviceStateStore.StateKey.LINK_SCANNING_ENABLED)
    TraceLog.info(LogCategory.LINK_SCANNING, "Initializing link scanning: $isEnabled")
    setReceiverEnabled(isEnabled)
  }

  fun onSettingsChanged(changeSet: Set<String>) {
    // Change sets without the link scanning key are ignored, so unrelated setting changes leave
    // the component state unchanged.
    if (!changeSet.contains(DeviceStateStore.StateKey.LINK_SCANNING_ENABLED.key)) {
      return
    }
    val isEnabled = persistenceManager.getBoolean(DeviceStateStore.StateKey.LINK_SCANNING_ENABLED)
    TraceLog.info(LogCategory.LINK_SCANNING, "Ling Scanning DC changed to: $isEnabled")
    setReceiverEnabled(isEnabled)
  }

  /**
   * Each onResponse call resumes the continuation from scanUrl once. A second call for the same
   * request would throw IllegalStateException from the already-resumed continuation.
   */
  private class ResponseCallback(private val continuation: Continuation<ReputationInfo?>, private val manager: TorbeTixManager) : UrlReputationSdk.ReputationCallback {
    override fun onResponse(response: String?) {
      TraceLog.debug(LogCategory.LINK_SCANNING, "Got response from reputation server: $response")
      if (response == null) {
        TraceLog.warn(LogCategory.LINK_SCANNING, "Failed to get reputation from server")
        continuation.resume(null)
        return
      }
      try {
        // The !! turns a null fromJson result, as from an empty response string, into an
        // exception, so the catch below resumes with null.
        continuation.resume(manager.gson.fromJson(response, ReputationInfo::class.java)!!)
      } catch (exp : Exception) {
        TraceLog.error(LogCategory.LINK_SCANNING, "Failed to parse reputation info json", exp)
        continuation.resume(null)
      }
    }
  }

  suspend fun scanUrl(url: String) : ReputationInfo? = withContext(Dispatchers.IO) {
    TraceLog.info(LogCategory.LINK_SCANNING, "Scanning url: $url")
    // The coroutine stays suspended until the SDK invokes the callback, so scanUrl returns only
    // after onResponse runs.
    suspendCoroutine<ReputationInfo?> { continuation ->
      UrlReputationSdk.getReputationInfo(url, ResponseCallback(continuation, this@TorbeTixManager))
    }
  }

  // Parses a JSON string value with the given parser, falling back to a default when parsing fails
  private class FallbackDeserializer<T>(private val parser: (String) -> T, private val fallback: T) : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T
    {
      return try {
        // Any exception from the !! checks, from asString or from the parser selects fallback. For
        // example, a verdict string that Verdict.fromString throws on becomes Verdict.Unknown
        // instead of aborting the ReputationInfo parse.
        parser(json!!.asString!!)
      } catch (exp:Exception) {
        fallback
      }
    }
  }

}
