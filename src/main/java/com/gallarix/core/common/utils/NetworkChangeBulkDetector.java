package com.gallarix.core.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.server.LocalServerService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Handles connection bulk detection. There have been bulk of CONNECTIVITY_ACTION received by the
 * OS. This class helps to smooth out and let the bulk pass a stabilization time before handling
 * the change.
 */
public class NetworkChangeBulkDetector implements Runnable {

  /**
   * 2000 ms.
   */
  private static final long STABILIZATION_DELAY = TimeUnit.SECONDS.toMillis(2);

  private Handler mainLooperHandler;
  private IJobEnqueue jobEnqueue;
  private LocalServerService localServerService;

  /**
   * Counts events since the last run. It returns to zero only in run().
   */
  private int count;

  @Inject
  public NetworkChangeBulkDetector(IJobEnqueue jobEnqueue, LocalServerService localServerService) {
    this.jobEnqueue = jobEnqueue;
    this.localServerService = localServerService;
    count = 0;
    mainLooperHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * The first event schedules run() after the delay. The second and third are logged and change
   * nothing. From the fourth on, each event restarts the delay. With events at 0, 0.5, 1 and 1.5
   * s, run() fires at 3.5 s.
   */
  public void post() {
    if (count != 0) {
      // second or third event within STABILIZATION_DELAY
      // just ignore
      if (count == 1 || count == 2) {
        Logger2.f(String.format("Received event less than %s millis ago, ignoring..",
                                STABILIZATION_DELAY));
      } else {
        // bulk detected, refresh delay
        mainLooperHandler.removeCallbacks(this);
        mainLooperHandler.postDelayed(this, STABILIZATION_DELAY);
        Logger2.f("Bulk detected, resetting the delay");
      }
    } else {
      mainLooperHandler.postDelayed(this, STABILIZATION_DELAY);
    }

    count++;
  }

  @Override
  public void run() {
    // Resetting before the handling lets the next event open a fresh window.
    count = 0;
    Logger2.f("Network stabilized, invoking handling logic");
    localServerService.postEvent(LocalServerService.LocalEvent.CONNECTIVITY_CHANGED);
    // KEEP is passed as the job policy for every stabilized change.
    jobEnqueue.startJob("CONNECTIVITY_CHANGE_JOB",
                        IJobEnqueue.JobHandlerPolicy.KEEP,
                        null,
                        null,
                        false);
  }

}
