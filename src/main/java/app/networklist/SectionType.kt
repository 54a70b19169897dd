package app.networklist

/** The sections of the networks list, in the order they are shown; key names one in a list key. */
enum class SectionType(val key: String) {
    QUICK_ACCESS("quick_access"),
    PRIVATE_NETWORK("private_network"),
    SHARED_NETWORK("shared_network"),
}
