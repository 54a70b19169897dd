/*
 * Sets a SettingsFragment's viewModel field to the given SettingsViewModel instance.
 */
package injection;

public final class HandlerInjector {

    public static void injectHandler(SettingsFragment instance, SettingsViewModel handler) {
        instance.viewModel = handler;
    }
}
