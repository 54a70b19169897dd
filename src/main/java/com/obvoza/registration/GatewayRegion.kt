/*
 * Lists the built-in gateway regions, each pairing a gateway code with a string resource for its
 * display name.
 */
package com.obvoza.registration

import androidx.annotation.StringRes

import app.resources2.StringResourceIds

enum class GatewayRegion(val gw: String, @param:StringRes
val displayName: Int) {
    UNITED_STATES("gw", StringResourceIds.server_address_gw),
    IRELAND("eu-gw", StringResourceIds.server_address_eu_gw),
    AUSTRALIA("au-gw", StringResourceIds.server_address_au_gw),
    CANADA("ca-gw", StringResourceIds.server_address_ca_gw),
    UNITED_KINGDOM("uk-gw", StringResourceIds.server_address_uk_gw),
    INDIA("in-gw", StringResourceIds.server_address_in_gw);

    companion object {
        /**
         * The enum constant name becomes the Gateway name, so IRELAND yields Gateway("eu-gw",
         * "IRELAND"), in declaration order.
         */
        fun allGateways(): List<Gateway> =
            entries.map { Gateway(it.gw, it.name) }
    }
}
