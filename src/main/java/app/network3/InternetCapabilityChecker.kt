/*
 * Reports internet as available only when there is an active network, its capabilities can be
 * read, and it has both the internet and validated capabilities. Otherwise it returns false.
 */
package app.network3

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun isInternetAvailable(connectivityManager: ConnectivityManager): Boolean {
    return connectivityManager.hasInternetAndValidated()
}

private fun ConnectivityManager.hasInternetAndValidated(): Boolean {
    val network = activeNetwork ?: return false
    val capabilities = getNetworkCapabilities(network) ?: return false

    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
