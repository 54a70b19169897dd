package request

/** The app hashes whose threat factors are asked for. */
data class ThreatFactorsRequest(val hashes: List<String>)
