/*
 * Assigns a NotificationController to a view model's notificationManagerProxy field.
 */
package app.injection4;

import device.NotificationController;

public final class DependencyInjector {
    public static void injectDependency(NotificationChannelViewModel viewModel, NotificationController notificationController) {
        viewModel.notificationManagerProxy = notificationController;
    }
}
