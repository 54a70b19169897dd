/*
 * Assigns three DevicePropertiesWorker fields from outside the class so an injector can supply
 * them: setListener fills cacheStore, setProperties fills detectors and setMonitor fills
 * behaviourMonitor.
 */
package device.props;

import app.config.CacheFiles;

import app.events2.EventDispatcher;

import com.gallarix.core.device.properties.DevicePropertiesWorker;

import java.util.List;

public final class DevicePropertiesInjector {
   public static void setListener(DevicePropertiesWorker worker, CacheFiles cacheStore) {
      worker.cacheStore = cacheStore;
   }

   /**
    * Stores the list reference itself, so the worker sees later changes made to that list.
    */
   public static void setProperties(DevicePropertiesWorker worker, List<PropertiesListener> detectors) {
      worker.detectors = detectors;
   }

   public static void setMonitor(DevicePropertiesWorker worker, EventDispatcher behaviourMonitor) {
      worker.behaviourMonitor = behaviourMonitor;
   }
}
