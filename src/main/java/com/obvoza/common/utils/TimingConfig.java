/*
 * Global timing and batch settings held in mutable static fields. randomizeTimings replaces each
 * of them with a random value from a fixed range, and every reader of the fields sees the change.
 */
package com.obvoza.common.utils;

import java.util.Random;

public class TimingConfig {
    public static long scanIntervalMs = 35000;
    public static long reportIntervalMs = 6000;
    public static long pingTimeoutMs = 5000;
    public static long retryDelayMs = 2000;
    public static long batchSize = 40;
    public static long backoffMs = 2000;
    public static long maxBatchSize = 80;
    public static long maxDelayMs = 90;

    /**
     * batchSize, at 40 to 47, can end up close to or above maxBatchSize, at 75 to 79. Nothing here
     * keeps an ordering between the two.
     */
    public static void randomizeTimings() {
        Random rand = new Random();
        scanIntervalMs = randomInRange(rand, 40000, 45000);
        reportIntervalMs = randomInRange(rand, 7000, 8000);
        pingTimeoutMs = randomInRange(rand, 6000, 7000);
        retryDelayMs = randomInRange(rand, 1000, 3000);
        backoffMs = randomInRange(rand, 1000, 3000);
        batchSize = randomInRange(rand, 40, 48);
        maxBatchSize = randomInRange(rand, 75, 80);
        maxDelayMs = randomInRange(rand, 85, 95);
    }

    // Upper bound is exclusive
    public static long randomInRange(Random rand, long min, long max) {
        // The result is at least min and at most max minus one. For example, 40 and 48 give 40 to
        // 47. If max equals min, nextInt gets 0 and throws IllegalArgumentException. The span is
        // cast to int before use.
        return min + rand.nextInt((int)(max - min));
    }
}
