package app.urlpolicy

/**
 * The network threat factors the URL protection reports. Each is named TF_ and its constant name
 * in policies and threat reports; a blocked URL category is TF_CATEGORY_ and the category's id.
 */
enum class ThreatFactor {
    PORT_SCANNING,
    MALICIOUS_FILE_DOWNLOAD_BLOCKED,
    ZERO_PHISHING,
    MALICIOUS_DOC_DOWNLOAD__BLOCKED,
    DOMAIN_BLACK_LIST,
    APPLICATION_TRAFFIC_BLOCKED,
    CATEGORY,
    UNKNOWN;

    val tfName: String
        get() = TF_PREFIX + name

    companion object {
        private const val TF_PREFIX = "TF_"

        fun categoryTfName(categoryId: Int): String = CATEGORY.tfName + "_" + categoryId

        /** UNKNOWN for null or a name that is none of these factors. */
        fun fromTfName(tfName: String?): ThreatFactor = when {
            tfName == null -> UNKNOWN
            tfName.startsWith(CATEGORY.tfName + "_") -> CATEGORY
            else -> entries.firstOrNull { it.tfName == tfName } ?: UNKNOWN
        }
    }
}
