package app.layout

/** How a child sizes itself along one axis: to its content, or to the space left. */
enum class SizeMode { Wrap, Expand }
