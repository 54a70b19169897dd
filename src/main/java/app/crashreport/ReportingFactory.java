/*
 * Builds SbmCrashTracker objects for dependency injection, holding one provider per constructor
 * dependency and resolving them in get(). Seven providers are resolved eagerly on each get() call.
 * The RegistrationManager provider is handed over unresolved, so no RegistrationManager is built
 * at the moment the tracker is.
 */
package app.crashreport;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ae.cytalor.DeviceManagementInfo;

import app.prefs2.AppSettings;

import app.registration.RegistrationManager;

import device.DeviceSupport;

import gateway.SettingsStore;

import dagger.internal.Provider;

import com.gallarix.core.common.utils.AES256Cipher;

public final class ReportingFactory implements Provider {
    public final Provider<FirebaseCrashlytics> crashlytics;
    public final Provider<SettingsStore> appConfig;
    public final Provider<DeviceSupport> userSession;
    public final Provider<AppSettings> notifications;
    public final Provider<FirebaseAnalytics> analytics;
    public final Provider<DeviceManagementInfo> consent;
    public final Provider<RegistrationManager> tracker;
    public final Provider<AES256Cipher> notifier;

    public ReportingFactory(Provider<FirebaseCrashlytics> crashlytics, Provider<SettingsStore> appConfig, Provider<DeviceSupport> userSession, Provider<AppSettings> notifications, Provider<FirebaseAnalytics> analytics, Provider<DeviceManagementInfo> consent, Provider<RegistrationManager> tracker, Provider<AES256Cipher> notifier) {
        this.crashlytics = crashlytics;
        this.appConfig = appConfig;
        this.userSession = userSession;
        this.notifications = notifications;
        this.analytics = analytics;
        this.consent = consent;
        this.tracker = tracker;
        this.notifier = notifier;
    }

    @Override
    public SbmCrashTracker get() {
        // tracker is passed as the provider itself, not tracker.get(): SyncFactory builds
        // RegistrationManager from an SbmCrashTracker, so resolving the manager here would require
        // a tracker before this one exists. A new tracker is returned on every call, and no
        // instance is cached.
        return newInstance(crashlytics.get(), appConfig.get(), userSession.get(), notifications.get(), analytics.get(), consent.get(), tracker, notifier.get());
    }

    public static ReportingFactory create(Provider<FirebaseCrashlytics> crashlytics, Provider<SettingsStore> appConfig, Provider<DeviceSupport> userSession, Provider<AppSettings> notifications, Provider<FirebaseAnalytics> analytics, Provider<DeviceManagementInfo> consent, Provider<RegistrationManager> tracker, Provider<AES256Cipher> notifier) {
        return new ReportingFactory(crashlytics, appConfig, userSession, notifications, analytics, consent, tracker, notifier);
    }

    /**
     * Takes a javax.inject.Provider for the manager, which the dagger.internal.Provider field
     * satisfies; the argument order must match the SbmCrashTracker constructor.
     */
    public static SbmCrashTracker newInstance(FirebaseCrashlytics crashlytics, SettingsStore appConfig, DeviceSupport userSession, AppSettings notifications, FirebaseAnalytics analytics, DeviceManagementInfo consent, javax.inject.Provider<RegistrationManager> tracker, AES256Cipher notifier) {
        return new SbmCrashTracker(crashlytics, appConfig, userSession, notifications, analytics, consent, tracker, notifier);
    }
}
