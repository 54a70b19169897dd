package blocking;

import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.block_pages.BlockPagesUtils;

import yz.g_2;

public final class BlockerFactory implements g_2<BlockPageDownloadTask> {
  public final g_2<OnpManager> vpnProvider;

  public final g_2<BlockPagesUtils> blockPagesUtilsProvider;

  public BlockerFactory(g_2<OnpManager> vpnProvider,
      g_2<BlockPagesUtils> blockPagesUtilsProvider) {
    this.vpnProvider = vpnProvider;
    this.blockPagesUtilsProvider = blockPagesUtilsProvider;
  }

  public static BlockerFactory create(g_2<OnpManager> vpnProvider,
      g_2<BlockPagesUtils> blockPagesUtilsProvider) {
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
