/*
 * Writes collaborators into the public fields of a RootDetectionWorker, one static setter per
 * field. Each setter only stores the reference, with no null check, and a second call replaces the
 * earlier value. The setter names do not follow the field names, so check the assignment before
 * changing one.
 */
package root.worker.access;

import com.gallarix.common.scan.MountScanListener;
import com.gallarix.core.root.RootDetectionWorker;

import app.api2.PropertyDao;
import app.events2.EventDispatcher;
import wifi.threat.ScanReporter;
import app.settings2.EncryptedDexLoader;

import javax.inject.Provider;

import solleza.RootDetector;

import solleza.LogWriter;

public final class RootWorkerAccessor {
    public static void setWorkerListener(RootDetectionWorker rootDetectionWorker, PropertyDao propertyDao) {
        rootDetectionWorker.propertyDao = propertyDao;
    }

    public static void setWorkerOutcome(RootDetectionWorker rootDetectionWorker, LogWriter logWriter) {
        rootDetectionWorker.dexChecker = logWriter;
    }

    public static void setWorkerPolicy(RootDetectionWorker rootDetectionWorker, RootDetector rootDetector) {
        rootDetectionWorker.propertySender2 = rootDetector;
    }

    /**
     * Keeps the Provider rather than an instance, so no MountScanListener is obtained here; the
     * worker decides when to call get().
     */
    public static void setWorkerSource(RootDetectionWorker rootDetectionWorker, Provider<MountScanListener> provider) {
        rootDetectionWorker.libProvider = provider;
    }

    public static void setWorkerResult(RootDetectionWorker rootDetectionWorker, EventDispatcher eventDispatcher) {
        rootDetectionWorker.statusReporter = eventDispatcher;
    }

    public static void setWorkerSink(RootDetectionWorker rootDetectionWorker, ScanReporter scanReporter) {
        rootDetectionWorker.cleaner = scanReporter;
    }

    public static void setWorkerTarget(RootDetectionWorker rootDetectionWorker, EncryptedDexLoader encryptedDexLoader) {
        rootDetectionWorker.dexLoader = encryptedDexLoader;
    }
}
