/*
 * javax.inject Provider that returns a new GsonUtils, each with its own Gson, on every get(). The
 * provider itself is a lazily created singleton reached through getInstance().
 */
package com.gallarix.core.gson;

import javax.inject.Provider;

public final class GsonUtilsProvider implements Provider<GsonUtils> {

    public static final class InstanceHolder {
        public static final GsonUtilsProvider INSTANCE = new GsonUtilsProvider();
    }

    public static GsonUtilsProvider getInstance() {
        return GsonUtilsProvider.InstanceHolder.INSTANCE;
    }

    public static GsonUtils create() {
        return new GsonUtils();
    }

    @Override
    public GsonUtils get(){
        return GsonUtilsProvider.create();
    }
}
