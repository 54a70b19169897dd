package receiver;

import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;

/**
 * The core graph's receiver injector (AppComponents.ReceiverInjectorImpl).
 */
public interface ReceiverInjector {
    void inject(ConnectivityChangeReceiver receiver);

    void inject(ApkUpdateReceiver receiver);
}
