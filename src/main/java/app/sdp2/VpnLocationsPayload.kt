package app.sdp2

import hm.c_2

/**
 * private and public are required lists; nearest, recommended and favourites may be null.
 */
data class VpnLocationsPayload(
    @c_2("private") val private: List<Network2>,
    @c_2("public") val public: List<Network2>,
    @c_2("nearest") val nearest: Network2?,
    @c_2("recommended") val recommended: List<Network2>?,
    @c_2("favourites") val favourites: List<Network2>?,
)
