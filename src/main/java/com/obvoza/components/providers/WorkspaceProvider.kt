/*
 * Serves two content URIs under one authority: a query on device_risk returns a one-row,
 * one-column cursor holding a JSON object with the device risk value, and an insert on register
 * registers the calling package as a partner with the supplied values. onCreate must inject the
 * registration manager and settings before query or insert touch them. Insert reports its outcome
 * only as a status code appended to the URI it returns, never through an exception.
 */
package com.obvoza.components.providers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.google.gson.JsonObject
import com.obvoza.common.utils.RiskLevel2
import com.obvoza.components.ObvozaApplication
import javax.inject.Inject
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarn
import app.prefs2.AppSettings
import app.registration.RegistrationManager

private const val AUTHORITY = "com.velrino.mtp"
private const val DEVICE_RISK_URI = "device_risk"
private const val REGISTER_URI = "register"
private const val DEVICE_RISK_ID = 1
private const val REGISTER_ID = 2
private const val COLUMN_NAME = "result"
private const val FIELD_DEVICE_RISK = "device_risk"

class WorkspaceProvider : ContentProvider() {

  @Inject lateinit var registrationManager: RegistrationManager
  @Inject lateinit var sbmPersistenceManager: AppSettings

  /**
   * Update and delete are not supported and always report zero affected rows.
   */
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

  /**
   * Only device_risk gets a MIME type, matching the JSON text that query returns; register and
   * unknown URIs get null.
   */
  override fun getType(uri: Uri) = if(uriMatcher.match(uri) == DEVICE_RISK_ID) "application/json" else null

  override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
    // Starting at 500 means an unmatched URI still gets a register result ending in 500; each
    // failed check below sets 400, and success takes the code registerPartner returns.
    var response = 500
    if (uriMatcher.match(uri) == REGISTER_ID) {
      if (contentValues != null) {
        val callerPackage = callingPackage
        logInfo(LogCategory.APPLICATION, "register called from [$callerPackage]")
        if (!callerPackage.isNullOrEmpty()) {
          if (contentValues.size() > 0) {
            // Flattens every key into a string map, reading each value with getAsString so the
            // registration manager sees only strings.
            val paramsForKeeper = contentValues.keySet().associateWith { contentValues.getAsString(it) }
            response = registrationManager.registerPartner(callerPackage, paramsForKeeper)
          } else {
            logWarn(LogCategory.APPLICATION, "no parameters passed")
            response = 400
          }
        } else {
          logWarn(LogCategory.APPLICATION, "bad caller [$callerPackage]")
          response = 400
        }
      } else {
        logWarn(LogCategory.APPLICATION, "null values passed")
        response = 400
      }
    }

    return Uri.Builder()
        .scheme("content")
        .authority(AUTHORITY)
        .appendPath(REGISTER_URI)
        .appendPath(response.toString())
        .build()
  }

  /**
   * Returning false without a context leaves the lateinit fields unset, so later calls would fail.
   */
  override fun onCreate(): Boolean {
    ((context ?: return false)
        .applicationContext as ObvozaApplication)
        .sbmComponent.inject(this)

    return true
  }

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
    return when(uriMatcher.match(uri)) {
      DEVICE_RISK_ID -> buildDeviceRiskCursor()
      else -> null
    }
  }

  /**
   * An unregistered device reports NOT_ACTIVE; a registered one needs a stored level, because the
   * non-null assertion throws otherwise.
   */
  fun buildDeviceRiskCursor(): Cursor {
    logInfo(LogCategory.APPLICATION, "Accessing device_risk by: [$callingPackage]")
    val cursor = MatrixCursor(arrayOf(COLUMN_NAME))
    cursor.newRow().add(JsonObject().apply {
      addProperty(FIELD_DEVICE_RISK,
          (if (registrationManager.isRegistered()) sbmPersistenceManager.getDeviceRiskLevel()!!
          else RiskLevel2.NOT_ACTIVE).apiValue
      )
    }.toString())
    return cursor
  }

  companion object {
    @JvmField
    val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
      addURI(AUTHORITY, DEVICE_RISK_URI, DEVICE_RISK_ID)
      addURI(AUTHORITY, REGISTER_URI, REGISTER_ID)
    }
  }
}
