/*
 * Supplies ForegroundServiceUtils, which needs no dependencies. create returns one shared factory
 * held in a lazily loaded holder class, while get builds a new instance on every call.
 */
package com.gallarix.core.common.utils;

import javax.inject.Provider;

public final class ForegroundServiceUtils_Factory implements Provider<ForegroundServiceUtils> {
  @Override
  public ForegroundServiceUtils get() {
    return newInstance();
  }

  public static ForegroundServiceUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundServiceUtils newInstance() {
    return new ForegroundServiceUtils();
  }

  private static final class InstanceHolder {
    private static final ForegroundServiceUtils_Factory INSTANCE = new ForegroundServiceUtils_Factory();
  }
}
