/*
 * Base for indicator generators: a subclass supplies a name and a data map, and generate wraps
 * them in an Indicator.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.shared.model.AppBasicInfo;

import app.indicator.Indicator;

import java.util.Map;

public abstract class BasicIndicatorGenerator {

    public static final String UNKNOWN = "";

    public abstract String getName();

    public abstract Map<String, Object> getData(AppBasicInfo app);


    /**
     * Calls getData on every call, so the data reflects current state.
     */
    public final Indicator generate(String appId, AppBasicInfo app) {
        return new Indicator(getName(), getData(app), appId);
    }

}
