/*
 * Member-injection helpers for LauncherActivity. Each method assigns one dependency, either a
 * RegistrationManager or a DeviceSupport, straight to a public field of the activity, and the two
 * methods can run in either order.
 */
package app.injection3;

import com.obvoza.components.activities.LauncherActivity;

import app.registration.RegistrationManager;
import device.DeviceSupport;

public final class LauncherInjector {

  public static void injectRouter(LauncherActivity instance, RegistrationManager registrationManager) {
    instance.registrationManager = registrationManager;
  }

  public static void injectSettings(LauncherActivity instance, DeviceSupport deviceSupport) {
    instance.sbmUtils = deviceSupport;
  }
}
