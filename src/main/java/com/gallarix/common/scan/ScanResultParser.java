/*
 * Turns a result Bundle into a pair of a tri-state Boolean and a description, using the integer
 * codes defined here.
 */
package com.gallarix.common.scan;

import android.os.Bundle;
import android.util.Pair;

public final class ScanResultParser {
    public static final String RESULT_KEY = "result";
    public static final String DESCRIPTION_KEY = "description";
    public static final int RESULT_TRUE = 0;
    public static final int RESULT_FALSE = 1;
    public static final int RESULT_UNKNOWN = 2;

    /**
     * A missing result key reads as RESULT_UNKNOWN and gives null. A code of 0 gives TRUE, while
     * 1, or any other code such as 5, gives FALSE. The description is null when absent.
     */
    public static Pair<Boolean, String> parseScanResult(Bundle bundle) {
        int result = bundle.getInt(RESULT_KEY, RESULT_UNKNOWN);
        Boolean scanResult = (result == RESULT_UNKNOWN) ? null : Boolean.valueOf(result == RESULT_TRUE);
        return Pair.create(scanResult, bundle.getString(DESCRIPTION_KEY));
    }
}
