package receiver;

import android.content.BroadcastReceiver;

/**
 * The module of a receiver's subgraph of the core graph: it carries the receiver being injected.
 */
public class ReceiverModule {
    public final BroadcastReceiver receiver;

    public ReceiverModule(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
