package app.analysis2

/**
 * Either a section header or an app entry; kind tells them apart.
 */
sealed interface AppAnalysisRow {
    val kind: String
    val label: String
}
