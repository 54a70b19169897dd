/*
 * Groups Network2 entries into private, public, recommended and favourite lists plus one nearest
 * entry; only private and public are declared non-null.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class VpnLocationsPayload(
    @SerializedName("private") val private: List<Network2>,
    @SerializedName("public") val public: List<Network2>,
    @SerializedName("nearest") val nearest: Network2?,
    @SerializedName("recommended") val recommended: List<Network2>?,
    @SerializedName("favourites") val favourites: List<Network2>?,
)
