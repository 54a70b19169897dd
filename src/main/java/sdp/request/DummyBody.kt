/*
 * Gson-serialized request body whose only "data" field defaults to a fixed placeholder string.
 */
package sdp.request

import com.google.gson.annotations.SerializedName

data class DummyBody(@SerializedName("data") val data: String = "<empty_data>")
