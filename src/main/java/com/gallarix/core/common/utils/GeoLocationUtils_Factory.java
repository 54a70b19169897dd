/*
 * Supplies GeoLocationUtils for dependency injection from providers of Context, LocationManager
 * and the persistence manager. It creates a new instance on each get() call.
 */
package com.gallarix.core.common.utils;

import android.content.Context;
import android.location.LocationManager;

import com.gallarix.core.common.prefs.PersistenceManager2;

import javax.inject.Provider;

public final class GeoLocationUtils_Factory implements Provider<GeoLocationUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  public GeoLocationUtils_Factory(
      Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PersistenceManager2> persistenceManagerProvider) {
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
  }

  @Override
  public GeoLocationUtils get() {
    // The values are fetched in constructor order: context, location manager, then persistence
    // manager.
    return newInstance(
        contextProvider.get(),
        locationManagerProvider.get(),
        persistenceManagerProvider.get());
  }

  public static GeoLocationUtils_Factory create(
      Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PersistenceManager2> persistenceManagerProvider) {
    return new GeoLocationUtils_Factory(
        contextProvider, locationManagerProvider, persistenceManagerProvider);
  }

  /**
   * This can call the package-private GeoLocationUtils constructor because both classes are in the
   * same package.
   */
  public static GeoLocationUtils newInstance(
      Context context, LocationManager locationManager, PersistenceManager2 persistenceManager) {
    return new GeoLocationUtils(context, locationManager, persistenceManager);
  }
}
