package app.layout

/** The layout resource to inflate for one ContainerKey. */
data class ContainerLayout(val layoutId: Int)
