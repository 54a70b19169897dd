package com.velrino.urlrsdk.model;

/**
 * The native engine's store of inspected connections (urlr-lib), as UrlrStatistics is its store of
 * blocks.
 */
public final class UrlrInspections {
    private UrlrInspections() {
    }

    /** The number of inspections recorded after the given id. */
    public static native long getInspectionsCount(long id);

    /** Deletes the inspections up to the given id. */
    public static native void deleteInspections(long id);
}
