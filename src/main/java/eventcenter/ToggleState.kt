package eventcenter

/**
 * Represents a state that can be toggled between CURRENT and IGNORED.
 */
enum class ToggleState {
    CURRENT,
    IGNORED,
    ;

    /**
     * Exhaustive over both entries, so toggling twice returns the original state.
     */
    fun toggle(): ToggleState = when (this) {
        CURRENT -> IGNORED
        IGNORED -> CURRENT
    }
}
