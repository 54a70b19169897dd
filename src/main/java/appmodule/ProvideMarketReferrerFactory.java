package appmodule;

import android.content.Context;

import app.registration.MarketReferrer;
import registration2.ReferrerParser;

/**
 * Needs both a Context and a ReferrerParser. On every call, get() fetches the Context first, then
 * the parser, and hands both to the module without keeping the resulting MarketReferrer.
 */
public final class ProvideMarketReferrerFactory implements yz.g_2<MarketReferrer> {
  public final HistorySection module;

  public final yz.g_2<Context> contextProvider;

  public final yz.g_2<ReferrerParser> referrerParserProvider;

  public ProvideMarketReferrerFactory(HistorySection module,
      yz.g_2<Context> contextProvider, yz.g_2<ReferrerParser> referrerParserProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.referrerParserProvider = referrerParserProvider;
  }

  public static ProvideMarketReferrerFactory create(HistorySection module,
      yz.g_2<Context> contextProvider, yz.g_2<ReferrerParser> referrerParserProvider) {
    return new ProvideMarketReferrerFactory(module, contextProvider, referrerParserProvider);
  }

  public static MarketReferrer provideMarketReferrer(HistorySection instance,
      Context context, ReferrerParser referrerParser) {
    return yz.f_2.e(instance.provideMarketReferrer(context, referrerParser));
  }

  @Override
  public MarketReferrer get() {
    return provideMarketReferrer(module, contextProvider.get(), referrerParserProvider.get());
  }
}
