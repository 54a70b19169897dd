/*
 * Supplies CommonUtils for dependency injection, building a new one from the provided Context on
 * each get() call. The static create and newInstance methods are alternative entry points.
 */
package com.gallarix.core.common.utils;

import android.content.Context;

import javax.inject.Provider;

public final class CommonUtils_Factory implements Provider<CommonUtils> {
  private final Provider<Context> contextProvider;

  public CommonUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonUtils get() {
    return newInstance(contextProvider.get());
  }

  public static CommonUtils_Factory create(Provider<Context> contextProvider) {
    return new CommonUtils_Factory(contextProvider);
  }

  public static CommonUtils newInstance(Context mContext) {
    return new CommonUtils(mContext);
  }
}
