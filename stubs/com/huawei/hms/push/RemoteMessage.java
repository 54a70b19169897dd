/*
 * Stand-in for Huawei Push Kit's RemoteMessage (Huawei's HMS SDK isn't on the package registry):
 * a push message's sender and its data pairs.
 */
package com.huawei.hms.push;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }
}
