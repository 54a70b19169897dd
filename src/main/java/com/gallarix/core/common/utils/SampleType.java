package com.gallarix.core.common.utils;

/**
 * The kinds of device samples recorded; each kind is written to its own file, named after it.
 */
public enum SampleType {
    connectivity
}
