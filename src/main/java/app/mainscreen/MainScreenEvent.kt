package app.mainscreen

/**
 * Events delivered to the MainScreen UI.
 */
enum class MainScreenEvent {
    /**
     * This shares its name with a MainScreenAction value, but the types are separate and not
     * interchangeable.
     */
    OpenQuaneBex,
    OpenOnboarding,
    TlsSCEPLogin,
    TlsSCEPVendorMissing,
    TlsSCEPLoginCanceled
}
