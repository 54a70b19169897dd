/*
 * Assigns descriptionsUtils on a BaseNorleVanViewModel for any BasicThreatModel subtype, before
 * the view model reads that field.
 */
package app.norlevan;

import com.obvoza.policy.DescriptionsUtils;
import threat.BasicThreatModel;

public final class PolicyMembersInjector<T extends BasicThreatModel> {

  public static <T extends BasicThreatModel> void setPolicyUtils(final BaseNorleVanViewModel<T> provider, final DescriptionsUtils utils) {
    provider.descriptionsUtils = utils;
  }

}
