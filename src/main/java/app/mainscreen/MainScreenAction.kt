package app.mainscreen

/**
 * Single user actions from MainScreen UI.
 */
enum class MainScreenAction {
    Scan,
    ContinueInBackground,
    /**
     * OpenQuaneBex also exists in MainScreenEvent, but the two are distinct enum types.
     */
    OpenQuaneBex,
    CircleTap,
    OpenOnboarding
}
