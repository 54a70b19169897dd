/*
 * Assigns collaborators straight into the fields of an already constructed AppListProcessorWorker,
 * with one static setter per field. Some method names differ from the field they fill:
 * injectRepository sets resultPublisher, injectEventSource sets appRepository and
 * injectNetworkState sets statusReporter.
 */
package app.scan3;

import com.gallarix.core.app_processor.AppListProcessorWorker;

import app.config.DetectionListener;
import app.events.SettingsStore;
import app.events2.EventDispatcher;
import app.scan2.AppListRepository;

/**
 * Sets fields on an existing worker.
 */
public final class AppListProcessorWorkerInjector {
  /**
   * Each call overwrites any earlier value of the field, and nothing checks the argument for null.
   */
  public static void injectAppThreatScanner(AppListProcessorWorker target, AppThreatScanner appThreatScanner) {
    target.appThreatScanner = appThreatScanner;
  }
  public static void injectRepository(AppListProcessorWorker target, DetectionListener repository) {
    target.resultPublisher = repository;
  }
  public static void injectScheduler(AppListProcessorWorker target, AppListScheduler scheduler) {
    target.syncScheduler = scheduler;
  }
  public static void injectEventSource(AppListProcessorWorker target, AppListRepository appInfoRepository) {
    target.appRepository = appInfoRepository;
  }
  public static void injectSettings(AppListProcessorWorker target, SettingsStore settings) {
    target.settings = settings;
  }
  public static void injectNetworkState(AppListProcessorWorker target, EventDispatcher statusReporter) {
    target.statusReporter = statusReporter;
  }
}
