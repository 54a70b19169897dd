/*
 * Holds an optional plan id that Gson reads from the `planId` key.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class AccountState(

	@SerializedName("planId")
	val planId: String? = null
)
