package worker;

import androidx.work.ListenableWorker;

/**
 * The module of a worker's subgraph of the core graph: it carries the worker being injected.
 */
public class WorkerModule {
    public final ListenableWorker worker;

    public WorkerModule(ListenableWorker worker) {
        this.worker = worker;
    }
}
