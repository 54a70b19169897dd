/*
 * Bound service whose binder answers a single Magisk check. onCreate builds an OnDeviceDetection
 * with no-op logger and callbacks, which also registers them with NativeCallbacks. checkMagisk
 * clears NativeCallbacks.lastResult, loads the native library and reads whatever result is present
 * afterwards. Replies are bundles holding an int code and a description string.
 */
package com.velrino.odd;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;

import com.velrino.odd.NativeCallbacks.DetectionException;
import com.velrino.odd.NativeCallbacks.RunType;
import com.gallarix.common.detection.OddServiceBinder;

public class OddService extends Service {
  public final OddServiceBinder binder =
      new OddServiceBinder() {
        @Override
        public synchronized Bundle checkMagisk() {
          // The library loads once per process, so a later call cannot get a fresh result and
          // returns code 2 instead.
          if (getDetection(OddService.this).isLoaded()) {
            return resultBundle(2, "ALREADY_LOADED");
          }
          try {
            // Clearing first keeps an older stored result from being read as the outcome of this
            // load.
            NativeCallbacks.clearResult();
            getDetection(OddService.this).loadLibrary();
            Pair<RunType, String> result = NativeCallbacks.getResult();
            if (result == null) {
              return resultBundle(2, "NO_RESULT");
            }
            // Code 0 means Magisk found, with the native description; 1 means not found; 2 means
            // no usable answer, with a reason string.
            if (result.first == RunType.MAGISK_FOUND) {
              return resultBundle(0, result.second);
            } else if (result.first == RunType.MAGISK_NOT_FOUND) {
              return resultBundle(1, null);
            }

            return resultBundle(2, "UNKNOWN_TYPE");
          } catch (Exception | LinkageError e) {
            return resultBundle(2, "INVOCATION_FAILED");
          }
        }
      };

  public OnDeviceDetection detection;

  public static OnDeviceDetection getDetection(OddService object) {
    return object.detection;
  }

  public static Bundle resultBundle(int result, String description) {
    return createBundle(result, description);
  }


  /**
   * The description may be null, as it is for code 1.
   */
  public static Bundle createBundle(int result, String description) {
    Bundle bundle = new Bundle();
    bundle.putInt("result", result);
    bundle.putString("description", description);
    return bundle;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    detection =
        new OnDeviceDetection(
            getApplicationContext(),
            new Logger() {
              @Override
              public void errorWithCause(String msg, Throwable throwable) {}

              @Override
              public void error(String msg) {}

              @Override
              public void warn(String msg) {}

              @Override
              public void info(String msg) {}

              @Override
              public void debug(String msg) {}
            },
            new DetectionCallback() {
              @Override
              public void onRunType(RunType runType, String description) {}

              @Override
              public void onRuleUpdateFailed(RuleFile ruleFile, String version) {}

              @Override
              public void onInitFailed() {}

              @Override
              public void onException(DetectionException e) {}
            });
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
}
