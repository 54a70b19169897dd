/*
 * Produces a MarketReferrer by resolving a Context and a ReferrerParser from their providers and
 * passing both to HistorySection.provideMarketReferrer, rejecting a null result.
 */
package appmodule;

import android.content.Context;

import app.registration.MarketReferrer;
import registration2.ReferrerParser;

public final class ProvideMarketReferrerFactory implements dagger.internal.Provider<MarketReferrer> {
  public final HistorySection module;

  /**
   * This and the parser provider are each called once per get() and never stored.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public final dagger.internal.Provider<ReferrerParser> referrerParserProvider;

  public ProvideMarketReferrerFactory(HistorySection module,
      dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<ReferrerParser> referrerParserProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.referrerParserProvider = referrerParserProvider;
  }

  public static ProvideMarketReferrerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<ReferrerParser> referrerParserProvider) {
    return new ProvideMarketReferrerFactory(module, contextProvider, referrerParserProvider);
  }

  /**
   * Static form taking resolved values, with the Context before the parser. It throws
   * NullPointerException if HistorySection returns null.
   */
  public static MarketReferrer provideMarketReferrer(HistorySection instance,
      Context context, ReferrerParser referrerParser) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMarketReferrer(context, referrerParser));
  }

  @Override
  public MarketReferrer get() {
    // The Context provider runs before the parser provider; if the first throws, the parser is
    // never requested and no referrer is built.
    return provideMarketReferrer(module, contextProvider.get(), referrerParserProvider.get());
  }
}
