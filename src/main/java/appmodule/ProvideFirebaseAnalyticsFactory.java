/*
 * Supplies a FirebaseAnalytics instance by passing a Context from its provider to
 * HistorySection.provideFirebaseAnalytics, rejecting a null result.
 */
package appmodule;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ProvideFirebaseAnalyticsFactory implements dagger.internal.Provider<FirebaseAnalytics> {
  public final HistorySection module;

  /**
   * Queried afresh on every get().
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideFirebaseAnalyticsFactory(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideFirebaseAnalyticsFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideFirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * Static and stateless. A null return from HistorySection becomes a NullPointerException here.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(HistorySection instance,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(context));
  }

  @Override
  public FirebaseAnalytics get() {
    // No caching here: each call resolves the Context again and delegates again.
    return provideFirebaseAnalytics(module, contextProvider.get());
  }
}
