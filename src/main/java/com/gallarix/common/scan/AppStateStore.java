/*
 * A contract for a store that holds a string entry list and a session id, with pending, registered
 * and complete flags that can only be read.
 */
package com.gallarix.common.scan;

import java.util.ArrayList;

public interface AppStateStore {
    ArrayList<String> getEntries();
    boolean isPending();
    boolean isRegistered();
    String getSessionId();
    void setSessionId(String sessionId);
    boolean isComplete();
    void setEntries(ArrayList<String> entries);
}
