package app.factory2;

import android.content.Context;

import app.factory.core.MaliciousSmsScanner;
import yz.g_2;

/**
 * Factory for MaliciousSmsCardMapper.
 */
public final class CryptoFactory implements g_2 {

  public final g_2<Context> context;

  public final g_2<MaliciousSmsScanner> maliciousSmsScanner;

  public CryptoFactory(g_2<Context> context,
      g_2<MaliciousSmsScanner> maliciousSmsScanner) {
    this.context = context;
    this.maliciousSmsScanner = maliciousSmsScanner;
  }

  @Override
  public MaliciousSmsCardMapper get() {
    return newInstance(context.get(), maliciousSmsScanner.get());
  }

  public static CryptoFactory create(g_2<Context> context,
      g_2<MaliciousSmsScanner> maliciousSmsScanner) {
    return new CryptoFactory(context, maliciousSmsScanner);
  }

  public static MaliciousSmsCardMapper newInstance(Context context,
      MaliciousSmsScanner maliciousSmsScanner) {
    return new MaliciousSmsCardMapper(context, maliciousSmsScanner);
  }
}
