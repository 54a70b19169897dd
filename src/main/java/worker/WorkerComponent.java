package worker;

import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.gallarix.core.common.work_manager.worker.BaseWorker;
import com.gallarix.core.daily_tasks.DailyTasksWorker;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.mitm.MitmDetectionWorker;
import com.gallarix.core.root.RootDetectionWorker;

/**
 * The core graph's worker injector (AppComponents.WorkerComponentImpl).
 */
public interface WorkerComponent {
    void inject(AppListProcessorWorker worker);

    void inject(DailyTasksWorker worker);

    void inject(MitmDetectionWorker worker);

    void inject(RootDetectionWorker worker);

    void inject(DevicePropertiesWorker worker);

    void inject(BaseWorker worker);
}
