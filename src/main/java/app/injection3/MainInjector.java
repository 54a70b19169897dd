/*
 * Member-injection helpers for MainActivity. Each static method assigns one dependency to one
 * public field of the given activity without any checks, so calling a method twice replaces the
 * earlier value. Read the method body, not the method name, to see which field is written:
 * injectTrafficMonitor, for instance, sets gwApiHandler to the RequestExecutor.
 */
package app.injection3;

import com.obvoza.components.activities.MainActivity;

import ae.cytalor.DeviceManagementCoordinator;
import app.mtp.RequestExecutor;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import notifications.MalwareNotifier;
import gateway.GatewayUrls;

public final class MainInjector {

  public static void injectSession(MainActivity instance,
      DeviceManagementCoordinator deviceManagementCoordinator) {
    instance.crossProfileUiUtils = deviceManagementCoordinator;
  }

  public static void injectTrafficMonitor(MainActivity instance, RequestExecutor requestExecutor) {
    instance.gwApiHandler = requestExecutor;
  }

  public static void injectNetworkTracker(MainActivity instance, GatewayUrls gatewayUrls) {
    instance.gwEndpoints = gatewayUrls;
  }

  public static void injectLicenseChecker(MainActivity instance, MalwareNotifier malwareNotifier) {
    instance.malwareNotificationHelper = malwareNotifier;
  }

  public static void injectPreferences(MainActivity instance, AppSettings appSettings) {
    instance.persistenceManager = appSettings;
  }

  public static void injectAppSettings(MainActivity instance, DeviceSupport deviceSupport) {
    instance.sbmUtils = deviceSupport;
  }
}
