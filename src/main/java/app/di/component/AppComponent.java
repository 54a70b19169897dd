package app.di.component;

import lib.engine.core.di.service.ServiceInjector;
import lib.engine.core.di.service.ServiceInjectorModule;
import receiver.ReceiverInjector;
import receiver.ReceiverModule;
import worker.WorkerComponent;
import worker.WorkerModule;

/**
 * The core graph, built by AppComponents.builder() and held by CoreComponentHolder.
 */
public interface AppComponent {
    WorkerComponent workerComponent(WorkerModule module);

    ReceiverInjector receiverInjector(ReceiverModule module);

    ServiceInjector createServiceInjector(ServiceInjectorModule module);
}
