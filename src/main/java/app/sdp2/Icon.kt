/*
 * Holds an optional url string that Gson reads from the `url` key.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class Icon(

	@SerializedName("url")
	val url: String? = null
)
