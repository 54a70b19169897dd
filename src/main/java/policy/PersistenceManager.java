package policy;

/**
 * The URL reputation engine's persisted values: the category-name JSON ({"code":"name", ...})
 * that UrlReputationSdk.setLocalizations hands over and URLFInfo.formatCodeList prints names from.
 */
public final class PersistenceManager {
    private static volatile String categoryNamesJson = "{}";

    private PersistenceManager() {
    }

    public static String getCategoryNamesJson() {
        return categoryNamesJson;
    }

    public static void setCategoryNamesJson(String json) {
        categoryNamesJson = json == null ? "{}" : json;
    }
}
