/*
 * Static setters assign the gsonUtils and portScanningHandler fields of an
 * AttributeNorleVanViewModel. Each must run before the view model uses that field.
 */
package app.norlevan;

import app.di.model.PortScanningReporter;
import app.di.singleton.PolicyGsonUtils;

public final class AnalyzerMembersInjector  {

  public static void setGateway(final AttributeNorleVanViewModel analyzer, final PolicyGsonUtils gateway) {
    analyzer.gsonUtils = gateway;
  }

  public static void setListener(final AttributeNorleVanViewModel analyzer, final PortScanningReporter prefs) {
    analyzer.portScanningHandler = prefs;
  }

}
