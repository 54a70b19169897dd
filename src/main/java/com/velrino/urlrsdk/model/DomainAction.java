package com.velrino.urlrsdk.model;

import androidx.annotation.Keep;

/**
 * The verdict the resolver gives for a domain: let it through or block it.
 */
@Keep
public class DomainAction {
    public static final int ALLOW = 0;
    public static final int BLOCK = 1;

    public static String getActionString(int action) {
        switch (action) {
            case ALLOW:
                return "Allow";
            case BLOCK:
                return "Block";
            default:
                return "Unknown (" + action + ")";
        }
    }
}
