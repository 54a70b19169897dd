package app.sdp2

import hm.c_2

/**
 * planId is nullable and defaults to null when no value is given.
 */
data class AccountState(

	@c_2("planId")
	val planId: String? = null
)
