/*
 * Holds SIM and network-operator identity for Gson serialization, and @Keep stops shrinking from
 * removing or renaming what Gson reads reflectively. Each field is nullable with a null default,
 * so callers pass only known values, and the SerializedName keys fix the JSON names.
 */
package com.obvoza.xdr.events

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CarrierInfo(
    @SerializedName("sim_carrier_id_name") private val simCarrierIdName: String? = null,
    @SerializedName("sim_carrier_id") private val simCarrierId: Int? = null,
    @SerializedName("sim_specific_carrier_id_name") private val simSpecificCarrierIdName: String? = null,
    @SerializedName("sim_specific_carrier_id") private val simSpecificCarrierId: Int? = null,
    @SerializedName("network_operator_name") private val networkOperatorName: String? = null,
    @SerializedName("network_operator") private val networkOperator: String? = null,
    @SerializedName("sim_operator_name") private val simOperatorName: String? = null,
    @SerializedName("sim_operator") private val simOperator: String? = null,
)
