package alignment

/** Where a container places its children, across (horizontal) and down (vertical). */
object Alignment {
    enum class HorizontalAlignments { start, center, end }

    enum class VerticalAlignments { top, center, bottom }
}
