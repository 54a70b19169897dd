package eventcenter

/**
 * Sealed, so consumers branch over exactly these two subclasses.
 */
sealed class TextDescription {
    /**
     * A simple text description without any formatting.
     */
    data class PlainText(val text: String) : TextDescription()

    /**
     * Text description with a bold portion.
     * The bold part is the [boldText]. Use the [prefix] and [suffix] to get the full text.
     */
    data class TextWithBold(val prefix: String, val boldText: String, val suffix: String) : TextDescription()
}
