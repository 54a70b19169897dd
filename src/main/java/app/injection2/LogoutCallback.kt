/*
 * Declares the callback that receives the reason for a logout.
 */
package app.injection2

import com.velrolio.sdk.preferences.models.LogoutReason

interface LogoutCallback {
  fun onLogout(reason: LogoutReason)
}
