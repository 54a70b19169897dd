package worker;

import com.gallarix.core.common.work_manager.worker.BaseWorker;
import com.gallarix.core.daily_tasks.DailyTasksWorker;

/**
 * The core graph's worker injector (AppComponents.WorkerComponentImpl).
 */
public interface WorkerComponent {
    void inject(DailyTasksWorker worker);

    void inject(BaseWorker worker);
}
