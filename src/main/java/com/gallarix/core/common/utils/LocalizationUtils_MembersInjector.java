/*
 * Fills the injected mContext field of an existing LocalizationUtils: injectMembers takes a
 * context from the provider and hands it to the static injectMContext, which the factory also
 * calls directly.
 */
package com.gallarix.core.common.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationUtils_MembersInjector
    implements MembersInjector<LocalizationUtils> {
  private final Provider<Context> mContextProvider;

  public LocalizationUtils_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(LocalizationUtils instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static MembersInjector<LocalizationUtils> create(Provider<Context> mContextProvider) {
    return new LocalizationUtils_MembersInjector(mContextProvider);
  }

  /**
   * Plain assignment with no check, so any value passed, null included, replaces the instance's
   * current context.
   */
  public static void injectMContext(LocalizationUtils instance, Context mContext) {
    instance.mContext = mContext;
  }
}
