package app.di.component;

import worker.WorkerComponent;
import worker.WorkerModule;

/**
 * The core graph, built by AppComponents.builder() and held by CoreComponentHolder.
 */
public interface AppComponent {
    WorkerComponent workerComponent(WorkerModule module);
}
