package lib.engine.core.di.service;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Injects a BaseService's job handler factory and job queue.
 */
public interface ServiceInjector {
    void inject(BaseService service);
}
