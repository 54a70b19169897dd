package app.layout

import alignment.Alignment.HorizontalAlignments
import alignment.Alignment.VerticalAlignments

/**
 * A container's type, child count and alignment; a column has no vertical alignment and a row no
 * horizontal one, so those stay null.
 */
data class ContainerKey(
    val type: ContainerType,
    val numChildren: Int,
    val horizontal: HorizontalAlignments? = null,
    val vertical: VerticalAlignments? = null,
)
