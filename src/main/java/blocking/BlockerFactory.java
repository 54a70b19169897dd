/*
 * Builds a BlockPageDownloadTask from an OnpManager and a BlockPagesUtils: get() resolves both
 * stored providers in that order and passes them to createBlocker, which constructs a new task
 * each time.
 */
package blocking;

import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.block_pages.BlockPagesUtils;

import dagger.internal.Provider;

public final class BlockerFactory implements Provider<BlockPageDownloadTask> {
  public final Provider<OnpManager> vpnProvider;

  public final Provider<BlockPagesUtils> blockPagesUtilsProvider;

  /**
   * Only stores the providers, so neither the OnpManager nor the BlockPagesUtils is obtained until
   * get() is called.
   */
  public BlockerFactory(Provider<OnpManager> vpnProvider,
      Provider<BlockPagesUtils> blockPagesUtilsProvider) {
    this.vpnProvider = vpnProvider;
    this.blockPagesUtilsProvider = blockPagesUtilsProvider;
  }

  public static BlockerFactory create(Provider<OnpManager> vpnProvider,
      Provider<BlockPagesUtils> blockPagesUtilsProvider) {
    return new BlockerFactory(vpnProvider, blockPagesUtilsProvider);
  }

  public static BlockPageDownloadTask createBlocker(OnpManager vpnProvider,
      BlockPagesUtils blockPagesUtilsProvider) {
    return new BlockPageDownloadTask(vpnProvider, blockPagesUtilsProvider);
  }

  @Override
  public BlockPageDownloadTask get() {
    return createBlocker(vpnProvider.get(), blockPagesUtilsProvider.get());
  }
}
