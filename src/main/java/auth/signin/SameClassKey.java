/*
 * Options value whose instances all compare equal and share one class-based hash, so any two are
 * interchangeable as keys.
 */
package auth.signin;

import api.ClientApi;
import base.HashHelper;

public final class SameClassKey implements ClientApi.Options {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SameClassKey;
    }

    @Override
    public final int hashCode() {
        return HashHelper.hash(SameClassKey.class);
    }
}
