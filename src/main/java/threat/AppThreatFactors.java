package threat;

/**
 * The threat factors found for one app, keyed by its hash (the app id): as the server's threat
 * factor calls return them, as the on-device detection finds them, or as read back from the cache.
 */
public class AppThreatFactors {
    private String hash;
    private String[] threatFactors = new String[0];

    public AppThreatFactors(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public String[] getThreatFactors() {
        return threatFactors;
    }

    public void setThreatFactors(String[] threatFactors) {
        this.threatFactors = threatFactors;
    }
}
