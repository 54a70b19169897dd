/*
 * Shows this app's battery usage and memory figures, refreshed every three seconds, plus a switch
 * that turns the feature on or off. onCreate injects dependencies, resolves the app's uid and
 * builds the memory and battery monitors. onResume starts a Timer whose background thread
 * refreshes both monitors and posts view updates to the UI thread, and onPause cancels it. When
 * the battery monitor cannot be built or is not COMPATIBLE, a dialog offers only to close the
 * screen, and onResume shows N/A instead of starting the timer.
 */
package com.obvoza.components.activities.battery_statistics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obvoza.components.ObvozaApplication;
import com.obvoza.components.activities.battery_statistics.stats.BatteryStatsService;
import com.obvoza.components.activities.battery_statistics.stats.BatteryUsageSnapshot;
import com.obvoza.components.activities.battery_statistics.stats.CompatibilityState;
import com.obvoza.components.activities.battery_statistics.stats.MemoryStatsProvider;
import com.obvoza.security.fox.R;
import com.gallarix.core.common.logging.Logger2;

import sbm.app.common.AppUidHelper;
import sbm.app.common.settings.SbmPersistenceManager;
import sbm.app.ui.views.databinding.ActivityConsumptionMetricsBinding;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@TargetApi(23)
public class ConsumptionMetricsActivity extends AppCompatActivity {

    @Inject
    SbmPersistenceManager featureSettings;
    /**
     * Timer and timerTask are non-null only between startTimer and stopTimer.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Stays null when its construction in initMonitors throws; onResume checks this before
     * starting the timer.
     */
    BatteryStatsService batteryMonitor;
    MemoryStatsProvider memoryMonitor;
    @Inject
    AppUidHelper batteryHelper;
    private ActivityConsumptionMetricsBinding binding;

    /**
     * Decimal units, 1000 bytes per Kb, so 2,500,000 bytes gives 2500.0.
     */
    private double bytesToKb(long bytes) {
        return bytes / 1000.0d;
    }

    /**
     * 1,000,000 bytes per Mb, so 2,500,000 bytes gives 2.5.
     */
    private double bytesToMb(long bytes) {
        return bytes / 1000_000.d;
    }

    @SuppressLint("DefaultLocale")
    private void fillBatteryStats() {
        BatteryUsageSnapshot snapshot = batteryMonitor.getSnapshot();

        // An unavailable snapshot fills every battery field with N/A and skips the formatting
        // below.
        if (!snapshot.isAvailable()) {
            showNotAvailable();
            return;
        }

        binding.content.notAvailableText.setVisibility(View.GONE);

        // %% prints a literal percent sign; each line shows a percentage, then consumed mAh over
        // capacity or total mAh.
        binding.content.capacityUsageText.setText(String.format("%d%% (%d/%d mAh)", snapshot.getCapacityPercent(), snapshot.getConsumedMah(), snapshot.getCapacityMah()));
        binding.content.totalUsageText.setText(String.format("%d%% (%d/%d mAh)", snapshot.getTotalPercent(), snapshot.getConsumedMah(), snapshot.getTotalMah()));
        binding.content.foregroundTimeText.setText(formatDuration(snapshot.getForegroundTime()));
        binding.content.backgroundTimeText.setText(formatDuration(snapshot.getBackgroundTime()));
        binding.content.runningTimeText.setText(formatDuration(snapshot.getRunningTime()));
    }

    @SuppressLint("DefaultLocale")
    @TargetApi(23)
    private void fillMemoryStats() {
        long total = memoryMonitor.getTotal();
        // Example: a total of 2,500,000 bytes prints "2.50 Mb (2500 Kb)"; the int cast drops any
        // fraction of a Kb, and the decimal separator follows the default locale.
        binding.content.totalMemoryText.setText(String.format("%.2f Mb (%d Kb)",
                bytesToMb(total),
                (int) bytesToKb(total)));

        long available = memoryMonitor.getAvailable();


        binding.content.availableMemoryText.setText(String.format("%.2f Mb (%d Kb)",
                bytesToMb(available),
                (int) bytesToKb(available)));
    }

    private void fillStatisticsViews() {
        Logger2.debug("fillStatisticsViews");
        fillBatteryStats();

        fillMemoryStats();
    }

    @SuppressLint("DefaultLocale")
    private String formatDuration(long duration) {
        // Each field drops what the larger unit already counted: 3,725,000 ms gives 1 h, 62 − 60 =
        // 2 m and 3725 − 3720 = 5 s, printed "01 h 02 m 05 s". Hours do not wrap at 24.
        return String.format("%02d h %02d m %02d s",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    private void initMonitors() {
        // Both monitors get the uid looked up for this app's own package name.
        int uid = batteryHelper.getUid(ConsumptionMetricsActivity.this, getPackageName());

        this.memoryMonitor = new MemoryStatsProvider(uid);
        // Each listed failure is logged and leaves batteryMonitor null, which the check below
        // turns into the unsupported dialog.
        try {
            batteryMonitor = new BatteryStatsService(ConsumptionMetricsActivity.this, uid);
        } catch (InvocationTargetException | NoSuchMethodException | NoSuchFieldException | ClassNotFoundException | InstantiationException e) {
            Logger2.error("Reflection error", e);
        } catch (IllegalAccessException | SecurityException e) {
            Logger2.error("No permission", e);
        } catch (RemoteException e) {
            Logger2.error("Service Bound Error", e);
        }

        // The dialog cannot be cancelled, and its only button finishes the activity.
        if (batteryMonitor == null || batteryMonitor.getCompatibility() != CompatibilityState.COMPATIBLE) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.battery_consumed_not_supported))
                    .setMessage(getString(R.string.battery_consumed_not_supported_content))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    private void setupFeatureToggle() {
        u(binding.toolbar);
        if (m() != null) {
            m().s(true);
            m().t(true);
        }
        // The stored state is applied before the listener is attached, so loading it neither shows
        // a toast nor writes the setting back.
        binding.content.featureSwitch.setChecked(featureSettings.isFeatureEnabled());
        binding.content.featureSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                Toast.makeText(getApplicationContext(), getString(R.string.battery_consumed_feature_disabled), Toast.LENGTH_SHORT).show();
                featureSettings.setFeatureEnabled(false);
                buttonView.setText(R.string.off);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.battery_consumed_feature_re_enabled), Toast.LENGTH_SHORT).show();
                featureSettings.setFeatureEnabled(true);
                buttonView.setText(R.string.on);
            }
        });
    }

    private void showNotAvailable() {
        binding.content.notAvailableText.setVisibility(View.VISIBLE);
        // Only the five battery fields are reset; the memory fields keep whatever they last
        // showed.
        TextView[] views = new TextView[]{
                binding.content.totalUsageText, binding.content.capacityUsageText, binding.content.backgroundTimeText, binding.content.foregroundTimeText, binding.content.runningTimeText,
        };

        for (TextView tv : views) {
            tv.setText(getString(R.string.NA));
        }
    }

    /**
     * Runs on the Timer's background thread, so every view change is posted with runOnUiThread;
     * any other exception is logged and the next tick tries again.
     */
    private void refreshStatisticsSafely() {
        try {
            refreshStatistics();
            runOnUiThread(this::fillStatisticsViews);
        } catch (SecurityException e) {
            // The timer stops, so the dialog shows once rather than on every tick.
            runOnUiThread(this::stopTimer);
            runOnUiThread(() -> new AlertDialog.Builder(ConsumptionMetricsActivity.this)
                    .setTitle(getString(R.string.consumed_metrics_no_permissions))
                    .setMessage(getString(R.string.consumed_metrics_no_permissions_content))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        finish();
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show());
        } catch (Exception ex) {
            Logger2.error("error refreshing statistics", ex);
        }
    }

    /**
     * Battery refresh errors, runtime ones included, are caught and logged here, so the memory
     * refresh below still runs.
     */
    private void refreshStatistics() {
        Logger2.debug("refreshStatistics");
        // update battery stats
        try {
            batteryMonitor.refresh();
        } catch (IllegalAccessException e) {
            Logger2.error("No permission", e);
        } catch (NoSuchFieldException | NoSuchMethodException | InvocationTargetException |
                 RemoteException | ClassNotFoundException e) {
            Logger2.error("Reflection error", e);
        } catch (Exception e) {
            Logger2.error("Unknown Error", e);
        }

        // update memory stats
        this.memoryMonitor.refresh();
    }

    private void startTimer() {
        Logger2.info("starting timer");
        this.timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshStatisticsSafely();
            }
        };

        // First run happens immediately (delay 0), then every 3000 ms, on the Timer's own thread.
        this.timer.schedule(timerTask, 0, TimeUnit.SECONDS.toMillis(3));
    }

    public void stopTimer() {
        Logger2.info("stopping timer");
        // The null check makes repeat calls harmless, e.g. onPause after a SecurityException
        // already stopped the timer; a cancelled Timer takes no new tasks, so startTimer always
        // builds a new one.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_consumption_metrics);

        ((ObvozaApplication) getApplicationContext()).getSbmComponent().inject(this);
        // initMonitors uses the injected batteryHelper, so it must come after injection.
        initMonitors();
        setupFeatureToggle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null monitor gets the N/A view; the timer starts only when there is a monitor to
        // refresh.
        if (batteryMonitor == null) {
            showNotAvailable();
        } else {
            startTimer();
        }
    }

}
