package com.obvoza.xdr.events

import androidx.annotation.Keep
import hm.c_2

@Keep
data class CarrierInfo(
    @c_2("sim_carrier_id_name") private val simCarrierIdName: String? = null,
    @c_2("sim_carrier_id") private val simCarrierId: Int? = null,
    @c_2("sim_specific_carrier_id_name") private val simSpecificCarrierIdName: String? = null,
    @c_2("sim_specific_carrier_id") private val simSpecificCarrierId: Int? = null,
    @c_2("network_operator_name") private val networkOperatorName: String? = null,
    @c_2("network_operator") private val networkOperator: String? = null,
    @c_2("sim_operator_name") private val simOperatorName: String? = null,
    @c_2("sim_operator") private val simOperator: String? = null,
)
