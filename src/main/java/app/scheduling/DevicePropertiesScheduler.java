/*
 * Schedules reporting of device properties through WorkScheduler with DevicePropertiesWorker.
 * There is a periodic job whose interval comes from settings, and there are one-time jobs for
 * specific properties, queued only when hasChanges finds a value that differs from what
 * PropertyDao has stored. Work data is built from CacheFiles: true for the periodic job, and false
 * plus the given properties for one-time jobs. stop cancels all work for the worker class, and
 * clear empties the stored properties.
 */
package app.scheduling;

import app.api2.PropertyDao;
import app.config.CacheFiles;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.device.properties.model.DeviceProperty;
import androidx.work.PeriodicWorkRequest;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import com.gallarix.core.model.DevicePropertyModel;
import textutil.StringUtils;
import work.WorkScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DevicePropertiesScheduler {

    public final SettingsStore settings;
    public final PropertyDao propertiesDao;
    public final WorkScheduler workScheduler;
    public final CacheFiles cacheFiles;

    public DevicePropertiesScheduler(SettingsStore settings, PropertyDao propertiesDao, WorkScheduler workScheduler, CacheFiles cacheFiles) {
        this.settings = settings;
        this.propertiesDao = propertiesDao;
        this.workScheduler = workScheduler;
        this.cacheFiles = cacheFiles;
    }

    public void clear() {
        propertiesDao.clear();
    }

    public void scheduleOneTime(String event, DeviceProperty... properties) {
        String props = describe(properties);

        // Queues nothing when every given key is already stored with an equal value.
        if (!hasChanges(properties)) {
            AppLogger.error(LogCategory.PROPERTIES, "Skipping scheduling one time unchanged device properties [event=" + event + ", properties=" + props + "]");
            return;
        }

        AppLogger.error(LogCategory.PROPERTIES, "Scheduling one time device properties [event=" + event + ", properties=" + props + "]");
        OneTimeWorkRequest work = workScheduler
                .newOneTimeRequestBuilder(DevicePropertiesWorker.class)
                .setInputData(DevicePropertiesWorker.createWorkData(cacheFiles, false, properties))
                .build();

        // APPEND_OR_REPLACE chains this after pending one-time work of the same unique name, so a
        // second event does not cancel the first.
        workScheduler.scheduleOneTimeWork(work, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    public void schedulePeriodic(Set<String> changedSettings) {
        // True only when the interval key is in the changed set. That switches the policy below
        // from KEEP to UPDATE, so a new interval replaces the running schedule.
        boolean includeIntelData = settings.hasChanged(changedSettings, SettingsStore.LongKey.SEND_DEVICE_INFO_INTERVAL.getKey());
        long interval = settings.getLong(SettingsStore.LongKey.SEND_DEVICE_INFO_INTERVAL);

        AppLogger.error(LogCategory.PROPERTIES, "Start scheduling device properties reporting service interval: " + interval);
        PeriodicWorkRequest work = workScheduler
                .newPeriodicRequestBuilder(DevicePropertiesWorker.class, interval)
                .setInputData(DevicePropertiesWorker.createWorkData(cacheFiles, true))
                .build();

        ExistingPeriodicWorkPolicy policy = includeIntelData ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP;
        workScheduler.schedulePeriodicWork(work, policy);
    }

    public boolean hasChanges(DeviceProperty... properties) {
        // Defaults to true, so if the lookup throws, the properties are treated as changed and
        // still scheduled.
        boolean result = true;
        try {
            List<String> keys = new ArrayList<>();
            Map<String, DeviceProperty> propertiesMap = new HashMap<>();
            for (DeviceProperty property : properties) {
                propertiesMap.put(property.getKey(), property);
                keys.add(property.getKey());
            }

            List<DevicePropertyModel> existingProps = propertiesDao.getManyByKeys(keys);
            // Nothing stored for these keys counts as a change.
            if (existingProps == null || existingProps.isEmpty()) {
                return true;
            }

            Map<String, DevicePropertyModel> existingPropsMap = new HashMap<>();
            for (DevicePropertyModel property : existingProps) {
                existingPropsMap.put(property.key, property);
            }

            boolean changed = false;
            for (String key : propertiesMap.keySet()) {
                // Example: given a="1" and b="2" with only a="1" stored, b is missing and the
                // result is true. With both stored as given, the result is false.
                if (!existingPropsMap.containsKey(key) || !StringUtils.isEqual(existingPropsMap.get(key).value, propertiesMap.get(key).getValue())) {
                    changed = true;
                    break;
                }
            }

            result = changed;
        } catch (Exception e) {
            AppLogger.warnWithThrowable(LogCategory.PROPERTIES, "Failed to check if properties exists in DB", e);
        }

        return result;
    }

    /**
     * Synchronized on this scheduler, so concurrent stop calls run one at a time.
     */
    public synchronized void stop() {
        AppLogger.error(LogCategory.PROPERTIES, "Stopping device properties reporting scheduler.");
        workScheduler.cancelWork(DevicePropertiesWorker.class);
    }

    /**
     * Lists only keys, not values, for log lines; for example, properties a and b give "[a, b]".
     */
    public final String describe(DeviceProperty... properties) {
        String[] array = new String[properties.length];
        for (int i = 0; i < properties.length; i++) {
            array[i] = properties[i].getKey();
        }
        return Arrays.toString(array);
    }
}
