/*
 * Assigns the given PersonalProfileChecker to the worker's enterpriseManager field, overwriting
 * any earlier value.
 */
package app.crossprofile;

import com.obvoza.device.enterprise.work.AeCrossProfileWorker;

import ae.cytalor.PersonalProfileChecker;

public final class CrossProfileWorkerInjector {
    public static void setHandler(AeCrossProfileWorker worker, PersonalProfileChecker handler) {
        worker.enterpriseManager = handler;
    }
}
