/*
 * Builds MaliciousSmsCardMapper for Dagger from a Context provider and a MaliciousSmsScanner
 * provider. get resolves both providers and passes the values to newInstance, the single
 * constructor call site.
 */
package app.factory2;

import android.content.Context;

import app.factory.core.MaliciousSmsScanner;
import dagger.internal.Provider;

/**
 * Factory for MaliciousSmsCardMapper.
 */
public final class CryptoFactory implements Provider {

  public final Provider<Context> context;

  public final Provider<MaliciousSmsScanner> maliciousSmsScanner;

  public CryptoFactory(Provider<Context> context,
      Provider<MaliciousSmsScanner> maliciousSmsScanner) {
    this.context = context;
    this.maliciousSmsScanner = maliciousSmsScanner;
  }

  @Override
  public MaliciousSmsCardMapper get() {
    // No instance is kept, so each call resolves both providers again and constructs a new
    // MaliciousSmsCardMapper.
    return newInstance(context.get(), maliciousSmsScanner.get());
  }

  public static CryptoFactory create(Provider<Context> context,
      Provider<MaliciousSmsScanner> maliciousSmsScanner) {
    return new CryptoFactory(context, maliciousSmsScanner);
  }

  public static MaliciousSmsCardMapper newInstance(Context context,
      MaliciousSmsScanner maliciousSmsScanner) {
    return new MaliciousSmsCardMapper(context, maliciousSmsScanner);
  }
}
