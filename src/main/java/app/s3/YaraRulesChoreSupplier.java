/*
 * Acts as a single Provider of S3ListParser, created when the nested Holder class is first used;
 * each get call returns a newly built parser rather than a shared one.
 */
package app.s3;

import dagger.internal.Provider;

public final class YaraRulesChoreSupplier implements Provider<S3ListParser> {
    public static YaraRulesChoreSupplier getInstance() {
        return YaraRulesChoreSupplier.Holder.INSTANCE;
    }

    public static S3ListParser newParser() {
        return new S3ListParser();
    }

    @Override
    public S3ListParser get() {
        return newParser();
    }

    public static final class Holder {
        public static final YaraRulesChoreSupplier INSTANCE = new YaraRulesChoreSupplier();
    }
}
