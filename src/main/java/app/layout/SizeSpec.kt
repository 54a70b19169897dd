package app.layout

/** A child's size modes across and down; LayoutTable keys child stubs by it. */
data class SizeSpec(val width: SizeMode, val height: SizeMode)
