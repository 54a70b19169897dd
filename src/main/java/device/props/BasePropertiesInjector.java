/*
 * Fills the dependency fields of BasePropertiesWorker from outside the class, one static setter
 * per field, so an injector can supply them after the worker is built. Each setter only assigns,
 * with no null check. The setter names do not match the fields they write, so follow the
 * assignment: setSettings fills propertyHasher and setState fills propertyCacheDao.
 */
package device.props;

import app.api2.PropertyDao;

import app.config.ThreatProcessor;

import app.zaldefen.DeviceProperties;

import app.detection.collect.DeviceInfoProvider;

import app.events.SettingsStore;

import com.gallarix.core.device.properties.BasePropertiesWorker;

import threat.store.ThreatResultProcessor;

import wifi.threat.ScanReporter;

public final class BasePropertiesInjector {
   public static void setSettings(BasePropertiesWorker worker, DeviceInfoProvider propertyHasher) {
      worker.propertyHasher = propertyHasher;
   }

   public static void setState(BasePropertiesWorker worker, PropertyDao propertyCacheDao) {
      worker.propertyCacheDao = propertyCacheDao;
   }

   public static void setProbe(BasePropertiesWorker worker, SettingsStore propertyEntryReader) {
      worker.propertyEntryReader = propertyEntryReader;
   }

   /**
    * setReporter fills propertyEntryFactory with a ThreatProcessor.
    */
   public static void setReporter(BasePropertiesWorker worker, ThreatProcessor propertyEntryFactory) {
      worker.propertyEntryFactory = propertyEntryFactory;
   }

   public static void setCollector(BasePropertiesWorker worker, DeviceProperties propertyDetector) {
      worker.propertyDetector = propertyDetector;
   }

   public static void setChecker(BasePropertiesWorker worker, ScanReporter propertyReporter) {
      worker.propertyReporter = propertyReporter;
   }

   /**
    * setAnalyzer stores the ThreatResultProcessor in propertySender.
    */
   public static void setAnalyzer(BasePropertiesWorker worker, ThreatResultProcessor propertySender) {
      worker.propertySender = propertySender;
   }
}
