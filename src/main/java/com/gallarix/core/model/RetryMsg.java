/*
 * Describes one outgoing request kept for retry: target URL, request and retry type, payload,
 * headers, retry count, ttl, a server-failure flag and a priority, plus an id and table name. The
 * counters and flag are private and pass through ModelUtils.notNull in their getters and setters,
 * while constructors assign them directly. equals and hashCode use the same seven fields and leave
 * out id, ttl and priority, so two messages that differ only in those compare equal and hash
 * alike.
 */
package com.gallarix.core.model;

public class RetryMsg {
    public static final String TABLE_NAME = "retry_msg";
    public Long id;
    public String targetUrl;
    public String retryType;
    public String requestType;
    public String payload;
    public String headers;
    private Integer retryCount;
    private Long ttl;

    /**
     * These initialisers supply the defaults: the priority constructor leaves the flag false, and
     * the no-argument and other constructors leave priority at 0.
     */
    private Boolean serverFailureSupport = false;
    private Integer priority = 0;

    public RetryMsg() {
    }

    /**
     * Overwrites every field except id with the source's values, so this instance keeps its own
     * id.
     */
    public void clone(RetryMsg source) {
        targetUrl = source.targetUrl;
        retryType = source.retryType;
        requestType = source.requestType;
        payload = source.payload;
        headers = source.headers;
        retryCount = source.retryCount;
        ttl = source.ttl;
        serverFailureSupport = source.serverFailureSupport;
        priority = source.priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact-class test, so a subclass instance never compares equal.
        if (o == null || o.getClass() != RetryMsg.class)
            return false;
        RetryMsg other = (RetryMsg) o;
        if (headers == null) {
            if (other.headers != null)
                return false;
        } else if (!headers.equals(other.headers))
            return false;
        if (payload == null) {
            if (other.payload != null)
                return false;
        } else if (!payload.equals(other.payload))
            return false;
        if (requestType == null) {
            if (other.requestType != null)
                return false;
        } else if (!requestType.equals(other.requestType))
            return false;
        // The Integer is compared with equals rather than ==, so boxed values outside the small
        // cached range still match.
        if (retryCount == null ? other.retryCount != null : !retryCount.equals(other.retryCount))
            return false;
        if (retryType == null) {
            if (other.retryType != null)
                return false;
        } else if (!retryType.equals(other.retryType))
            return false;
        if (serverFailureSupport != other.serverFailureSupport)
            return false;
        if (targetUrl == null) {
            if (other.targetUrl != null)
                return false;
        } else if (!targetUrl.equals(other.targetUrl))
            return false;
        return true;
    }

    public Integer getPriority() {
        return ModelUtils.notNull(priority);
    }

    public Integer getRetryCount() {
        return ModelUtils.notNull(retryCount);
    }

    public Boolean getServerFailureSupport() {
        return ModelUtils.notNull(serverFailureSupport);
    }

    public Long getTtl() {
        return ModelUtils.notNull(ttl);
    }

    @Override
    public int hashCode() {
        // Folds the seven fields used by equals with multiplier 31, using 1231 and 1237 for the
        // flag; with every string and retryCount null and the flag false, result goes 1, 31, 961,
        // 29791, 923521, 28629151, 887504918 and then wraps in int arithmetic to 1742848682.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((headers == null) ? 0 : headers.hashCode());
        result = prime * result + ((payload == null) ? 0 : payload.hashCode());
        result = prime * result + ((requestType == null) ? 0 : requestType.hashCode());
        result = prime * result + ((retryCount == null) ? 0 : retryCount.hashCode());
        result = prime * result + ((retryType == null) ? 0 : retryType.hashCode());
        result = prime * result + (serverFailureSupport ? 1231 : 1237);
        result = prime * result + ((targetUrl == null) ? 0 : targetUrl.hashCode());
        return result;
    }

    public void setPriority(Integer priority) {
        this.priority = ModelUtils.notNull(priority);
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = ModelUtils.notNull(retryCount);
    }

    public void setServerFailureSupport(Boolean serverFailureSupport) {
        this.serverFailureSupport = ModelUtils.notNull(serverFailureSupport);
    }

    public void setTtl(Long ttl) {
        this.ttl = ModelUtils.notNull(ttl);
    }

    @Override
    public String toString() {
        // Prints every field except id, including ttl and priority, which equals ignores.
        return "RetryMsg ["
                + "targetUrl=" + targetUrl
                + ", retryType=" + retryType
                + ", requestType=" + requestType
                + ", payload=" + payload
                + ", headers=" + headers
                + ", retryCount=" + retryCount
                + ", ttl=" + ttl
                + ", serverFailureSupport=" + serverFailureSupport
                + ", priority=" + priority
                + "]";
    }

    public RetryMsg(String targetUrl,
                    String retryType,
                    String requestType,
                    String payload,
                    String headers,
                    int retryCount,
                    long ttl) {
        // This form leaves priority at its initialiser value 0 and sets the flag to false
        // explicitly.
        this.targetUrl = targetUrl;
        this.retryType = retryType;
        this.requestType = requestType;
        this.payload = payload;
        this.headers = headers;
        this.retryCount = retryCount;
        this.ttl = ttl;
        this.serverFailureSupport = false;
    }

    public RetryMsg(String targetUrl,
                    String retryType,
                    String requestType,
                    String payload,
                    String headers,
                    int retryCount,
                    long ttl,
                    boolean serverFailureSupport) {
        // Same as the seven-argument form but with a caller-chosen flag; priority stays 0.
        this.targetUrl = targetUrl;
        this.retryType = retryType;
        this.requestType = requestType;
        this.payload = payload;
        this.headers = headers;
        this.retryCount = retryCount;
        this.ttl = ttl;
        this.serverFailureSupport = serverFailureSupport;
    }

    public RetryMsg(String targetUrl,
                    String retryType,
                    String requestType,
                    String payload,
                    String headers,
                    int retryCount,
                    long ttl,
                    int priority) {
        // Priority form; the server-failure flag keeps its initialiser value false.
        this.targetUrl = targetUrl;
        this.retryType = retryType;
        this.requestType = requestType;
        this.payload = payload;
        this.headers = headers;
        this.retryCount = retryCount;
        this.ttl = ttl;
        this.priority = priority;
    }

}
