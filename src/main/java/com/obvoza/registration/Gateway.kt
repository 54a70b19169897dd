/*
 * Describes a gateway by address and name and turns it into display text, preferring a matching
 * string resource.
 */
package com.obvoza.registration

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.Keep

@Keep
data class Gateway(
    val address: String,
    val name: String,
) {
    @SuppressLint("DiscouragedApi")
    fun getGwString(context: Context): String {
        // Hyphens become underscores for the resource name, so "eu-gw" looks up
        // server_address_eu_gw; a missing resource (id 0) gives "eu-gw (name)".
        val mappedKey = "server_address_${address.replace("-", "_")}"
        val resId = context.resources.getIdentifier(
            mappedKey, "string", context.packageName)
        return if (resId != 0) context.getString(resId) else "$address ($name)"
    }
}
