package app.mtp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A network interceptor that hands each request on unchanged.
 */
public class NoopInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
