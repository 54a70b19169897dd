/*
 * Unchecked exception whose message says the SharedPreferenceMgr initialize method was not called;
 * it takes no arguments.
 */
package com.gallarix.core.common.prefs;

public class SharedPreferenceMgrNotInitializedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SharedPreferenceMgrNotInitializedException() {
        super("SharedPreferenceMgr initialize method was not called");
    }

}
