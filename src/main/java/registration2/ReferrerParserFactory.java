/*
 * Builds a ReferrerParser for Dagger by resolving the AppSettings provider in get and passing the
 * value to newInstance. Each get() returns a new parser, with no caching here.
 */
package registration2;

import app.prefs2.AppSettings;
import dagger.internal.Provider;

/**
 * Factory for ReferrerParser.
 */
public final class ReferrerParserFactory implements Provider<ReferrerParser> {

    public final Provider<AppSettings> storage;

    public ReferrerParserFactory(Provider<AppSettings> storage) {
        this.storage = storage;
    }

    @Override
    public ReferrerParser get() {
        return newInstance(storage.get());
    }

    public static ReferrerParserFactory create(Provider<AppSettings> storage) {
        return new ReferrerParserFactory(storage);
    }

    public static ReferrerParser newInstance(AppSettings storage) {
        return new ReferrerParser(storage);
    }
}
