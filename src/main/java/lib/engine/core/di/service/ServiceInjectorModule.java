package lib.engine.core.di.service;

import android.app.Service;

/**
 * The module of a service's subgraph of the core graph: it carries the service being injected.
 */
public class ServiceInjectorModule {
    public final Service service;

    public ServiceInjectorModule(Service service) {
        this.service = service;
    }
}
