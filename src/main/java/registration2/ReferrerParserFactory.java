package registration2;

import app.prefs2.AppSettings;
import yz.g_2;

/**
 * Factory for ReferrerParser.
 */
public final class ReferrerParserFactory implements g_2<ReferrerParser> {

    public final g_2<AppSettings> storage;

    public ReferrerParserFactory(g_2<AppSettings> storage) {
        this.storage = storage;
    }

    @Override
    public ReferrerParser get() {
        return newInstance(storage.get());
    }

    public static ReferrerParserFactory create(g_2<AppSettings> storage) {
        return new ReferrerParserFactory(storage);
    }

    public static ReferrerParser newInstance(AppSettings storage) {
        return new ReferrerParser(storage);
    }
}
