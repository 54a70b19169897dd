/*
 * Assigns the sbmUtils field of a PropertyThreatInfo; call it before that object reads the field.
 */
package app.norlevan;

import device.DeviceSupport;

public final class EngineMembersInjector {


  public static void setHandler(final PropertyThreatInfo provider, final DeviceSupport handler) {
    provider.sbmUtils = handler;
  }

}
