/*
 * Supplies three verdict-and-text pairs: the primary, secondary and fallback results.
 */
package com.gallarix.common.scan;

import android.util.Pair;

import com.gallarix.common.results.ScanVerdict;

public interface ScanResultProvider {
    Pair<ScanVerdict, String> getPrimaryResult();
    Pair<ScanVerdict, String> getSecondaryResult();
    Pair<ScanVerdict, String> getFallbackResult();
}
