/*
 * Holds a connection's enabled flag plus its priority, weight, limit and label in public mutable
 * fields, with getters that return them unchanged.
 */
package app.status;

public class ConnectionStatus {
    public boolean enabled;
    public int limit;
    public String label;
    public int priority;
    public int weight;

    /**
     * Leaves priority, weight and limit at 0 and label null.
     */
    public ConnectionStatus(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * limit stays 0 and label null.
     */
    public ConnectionStatus(boolean enabled, int priority, int weight) {
        this.enabled = enabled;
        this.priority = priority;
        this.weight = weight;
    }

    public ConnectionStatus(boolean enabled, int priority, int weight, int limit, String label) {
        this.enabled = enabled;
        this.priority = priority;
        this.weight = weight;
        this.limit = limit;
        this.label = label;
    }

    public int getLimit() {
        return this.limit;
    }

    public String getLabel() {
        return this.label;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
