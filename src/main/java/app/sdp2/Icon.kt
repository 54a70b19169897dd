package app.sdp2

import hm.c_2

/**
 * url defaults to null, so an icon may have no address.
 */
data class Icon(

	@c_2("url")
	val url: String? = null
)
