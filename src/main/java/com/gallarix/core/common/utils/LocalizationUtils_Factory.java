/*
 * Builds LocalizationUtils for injection: get() calls the no-argument constructor through
 * newInstance, then sets mContext from the context provider, so each call returns a new instance.
 */
package com.gallarix.core.common.utils;

import android.content.Context;

import javax.inject.Provider;

public final class LocalizationUtils_Factory implements Provider<LocalizationUtils> {
  private final Provider<Context> mContextProvider;

  public LocalizationUtils_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public LocalizationUtils get() {
    LocalizationUtils instance = newInstance();
    // Needed because the no-argument constructor leaves mContext unset, and every getDevice method
    // reads it.
    LocalizationUtils_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  public static LocalizationUtils_Factory create(Provider<Context> mContextProvider) {
    return new LocalizationUtils_Factory(mContextProvider);
  }

  public static LocalizationUtils newInstance() {
    return new LocalizationUtils();
  }
}
