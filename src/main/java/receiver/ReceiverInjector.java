package receiver;

/**
 * The core graph's receiver injector (AppComponents.ReceiverInjectorImpl). Its inject methods
 * (ApkUpdateReceiver, ConnectivityChangeReceiver) come with those receivers.
 */
public interface ReceiverInjector {
}
