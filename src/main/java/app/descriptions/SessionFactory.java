/*
 * Creates DescriptionsDownloadTask objects for Dagger. get() pulls an S3DownloadUtils, a
 * DescriptionsUtils and an AppSettings from the stored providers and hands them to newInstance,
 * which calls the constructor in that argument order. No instance is kept, so each get() builds a
 * fresh task from whatever the providers return at that moment.
 */
package app.descriptions;

import app.network.S3DownloadUtils;
import app.prefs2.AppSettings;
import com.obvoza.policy.DescriptionsUtils;
import dagger.internal.Provider;

public final class SessionFactory implements Provider {

  public final Provider<S3DownloadUtils> configProvider;

  public final Provider<DescriptionsUtils> utilsProvider;

  public final Provider<AppSettings> analyzerProvider;

  public SessionFactory(final Provider<S3DownloadUtils> provider, final Provider<DescriptionsUtils> provider2, final Provider<AppSettings> provider3) {
    configProvider = provider;
    utilsProvider = provider2;
    analyzerProvider = provider3;
  }

  @Override
  public DescriptionsDownloadTask get() {
    return newInstance(configProvider.get(), utilsProvider.get(), analyzerProvider.get());
  }

  public static SessionFactory create(final Provider<S3DownloadUtils> provider, final Provider<DescriptionsUtils> provider2, final Provider<AppSettings> provider3) {
    return new SessionFactory(provider, provider2, provider3);
  }

  /**
   * The two utility parameters have distinct types, so swapping them fails to compile rather than
   * passing the wrong object.
   */
  public static DescriptionsDownloadTask newInstance(final S3DownloadUtils utils, final DescriptionsUtils utils2, final AppSettings prefs) {
    return new DescriptionsDownloadTask(utils, utils2, prefs);
  }

}
