package com.gallarix.common.detection;

import android.os.Bundle;

import com.gallarix.common.oddservice.OddServiceStub;

/**
 * The binder that the detection service hands out: its fetchBundle is the Magisk check.
 */
public abstract class OddServiceBinder extends OddServiceStub {

    public abstract Bundle checkMagisk();

    @Override
    public Bundle fetchBundle() {
        return checkMagisk();
    }
}
