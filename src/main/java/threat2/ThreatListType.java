package threat2;

/**
 * ThreatListType
 */
public enum ThreatListType {

    /**
     * List type representing a specific list of blacklisted symbols
     */
    BLACK_LIST,

    /**
     * List type representing a category of related symbols
     */
    CATEGORY,

    /**
     * List of symbols that trigger a threat.
     */
    THREAT;

    /**
     * Builds a new array on each call. New constants must be listed here too.
     */
    public static ThreatListType[] all() {
        return new ThreatListType[] { BLACK_LIST, CATEGORY, THREAT };
    }
}
