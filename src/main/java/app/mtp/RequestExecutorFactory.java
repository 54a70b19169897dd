/*
 * Creates RequestExecutor instances for the dependency graph. get() resolves four providers but
 * passes the HttpExecutor provider on unresolved, so RequestExecutor obtains an executor per
 * attempt rather than once here.
 */
package app.mtp;

import devices.ConnectivityEvent;
import app.detection.collect.NetworkMonitor;
import dagger.internal.Provider;
import vpn.status.ConnectionMonitor;

public final class RequestExecutorFactory implements Provider {
  public final Provider<HttpExecutor> httpExecutorProvider;
  
  /**
   * Supplies the ConnectivityEvent that RequestExecutor stores as serverStates.
   */
  public final Provider<ConnectivityEvent> networkStateProvider;
  
  /**
   * Supplies the ConnectionMonitor that RequestExecutor stores as networkStatesDispatcher.
   */
  public final Provider<ConnectionMonitor> serverStatusProvider;
  
  public final Provider<ResponseParser> responseParserProvider;
  
  public final Provider<NetworkMonitor> connectivityProvider;
  
  public RequestExecutorFactory(Provider<HttpExecutor> httpExecutorProvider, Provider<ConnectivityEvent> networkStateProvider, Provider<ConnectionMonitor> serverStatusProvider, Provider<ResponseParser> responseParserProvider, Provider<NetworkMonitor> connectivityProvider) {
    this.httpExecutorProvider = httpExecutorProvider;
    this.networkStateProvider = networkStateProvider;
    this.serverStatusProvider = serverStatusProvider;
    this.responseParserProvider = responseParserProvider;
    this.connectivityProvider = connectivityProvider;
  }
  
  public static RequestExecutorFactory create(Provider<HttpExecutor> httpExecutorProvider, Provider<ConnectivityEvent> networkStateProvider, Provider<ConnectionMonitor> serverStatusProvider, Provider<ResponseParser> responseParserProvider, Provider<NetworkMonitor> connectivityProvider) {
    return new RequestExecutorFactory(httpExecutorProvider, networkStateProvider, serverStatusProvider, responseParserProvider, connectivityProvider);
  }
  
  public static RequestExecutor provide(javax.inject.Provider<HttpExecutor> httpExecutorProvider, ConnectivityEvent networkStateProvider, ConnectionMonitor serverStatusProvider, ResponseParser responseParserProvider, NetworkMonitor connectivityProvider) {
    return new RequestExecutor(httpExecutorProvider, networkStateProvider, serverStatusProvider, responseParserProvider, connectivityProvider);
  }
  
  @Override
  public RequestExecutor get() {
    // Argument order follows provide(), not the field names: ConnectivityEvent second,
    // ConnectionMonitor third. Each call builds a new RequestExecutor.
    return provide(this.httpExecutorProvider, this.networkStateProvider.get(), this.serverStatusProvider.get(), this.responseParserProvider.get(), this.connectivityProvider.get());
  }
}
