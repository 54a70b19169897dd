package app.analysis2

/**
 * Either a section header or an app entry; kind tells them apart.
 */
sealed interface AppAnalysisRow {
    val kind: String
    val label: String

    /**
     * The row's key in the list: kind and label together, so that a header and an app never share one.
     */
    fun itemKey(): String = "$kind:$label"

    fun itemContentType(): String = kind
}
