package app.analysis2

/**
 * Either a section header or an app entry; kind tells them apart.
 */
sealed interface AppAnalysisRow {
    val kind: String
    val label: String

    /** The list key: kind and label together, so a header and an app never share one. */
    fun itemKey(): String = "$kind:$label"

    /** The list content type: headers and apps are laid out apart. */
    fun itemContentType(): String = kind
}
