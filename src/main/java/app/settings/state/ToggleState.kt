package app.settings.state

/**
 * The flag sits in the base constructor, so every subclass exposes isEnabled.
 */
sealed class ToggleState ( val isEnabled: Boolean ) {
    class EnabledToggleState( enabled: Boolean ): ToggleState(enabled)
}
