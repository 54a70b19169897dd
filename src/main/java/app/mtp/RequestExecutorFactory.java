package app.mtp;

import devices.ConnectivityEvent;
import app.detection.collect.NetworkMonitor;
import yz.g_2;
import vpn.status.ConnectionMonitor;

/**
 * Builds a new RequestExecutor on every get(). The HttpExecutor supplier is passed unresolved, so
 * RequestExecutor takes an executor per attempt; the other four are resolved once, here.
 */
public final class RequestExecutorFactory implements g_2 {
  public final g_2<HttpExecutor> httpExecutorProvider;
  
  /**
   * Names are crossed relative to RequestExecutor: this ConnectivityEvent becomes serverStates,
   * and the ConnectionMonitor from serverStatusProvider becomes networkStatesDispatcher.
   */
  public final g_2<ConnectivityEvent> networkStateProvider;
  
  public final g_2<ConnectionMonitor> serverStatusProvider;
  
  public final g_2<ResponseParser> responseParserProvider;
  
  public final g_2<NetworkMonitor> connectivityProvider;
  
  public RequestExecutorFactory(g_2<HttpExecutor> httpExecutorProvider, g_2<ConnectivityEvent> networkStateProvider, g_2<ConnectionMonitor> serverStatusProvider, g_2<ResponseParser> responseParserProvider, g_2<NetworkMonitor> connectivityProvider) {
    this.httpExecutorProvider = httpExecutorProvider;
    this.networkStateProvider = networkStateProvider;
    this.serverStatusProvider = serverStatusProvider;
    this.responseParserProvider = responseParserProvider;
    this.connectivityProvider = connectivityProvider;
  }
  
  public static RequestExecutorFactory create(g_2<HttpExecutor> httpExecutorProvider, g_2<ConnectivityEvent> networkStateProvider, g_2<ConnectionMonitor> serverStatusProvider, g_2<ResponseParser> responseParserProvider, g_2<NetworkMonitor> connectivityProvider) {
    return new RequestExecutorFactory(httpExecutorProvider, networkStateProvider, serverStatusProvider, responseParserProvider, connectivityProvider);
  }
  
  public static RequestExecutor provide(o00.a_2<HttpExecutor> httpExecutorProvider, ConnectivityEvent networkStateProvider, ConnectionMonitor serverStatusProvider, ResponseParser responseParserProvider, NetworkMonitor connectivityProvider) {
    return new RequestExecutor(httpExecutorProvider, networkStateProvider, serverStatusProvider, responseParserProvider, connectivityProvider);
  }
  
  @Override
  public RequestExecutor get() {
    return provide(this.httpExecutorProvider, this.networkStateProvider.get(), this.serverStatusProvider.get(), this.responseParserProvider.get(), this.connectivityProvider.get());
  }
}
