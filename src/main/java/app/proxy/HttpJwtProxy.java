/*
 * Reuses HttpAuthProxy's parsing, connection and headers unchanged, reporting only another name.
 */
package app.proxy;

import androidx.annotation.NonNull;

public class HttpJwtProxy extends HttpAuthProxy {
    public HttpJwtProxy(String name, String data, boolean useSsl) {
        super(name, data, useSsl);
    }

    @NonNull
    @Override
    public String getName() {
        return "HTTPJwt";
    }
}
