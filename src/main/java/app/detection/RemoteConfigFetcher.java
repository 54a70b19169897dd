/*
 * Implements DexEncryptionSource by fetching cipher parameters as JSON from the gateway's dex data
 * URL and parsing them with Gson into CipherParams.
 */
package app.detection;

import app.errors.CheckedException;
import app.errors.CheckedMessageException;
import app.mtp.HttpRequest;
import app.mtp.RequestExecutor;
import app.settings2.DexEncryptionSource;
import com.google.gson.Gson;
import device.DeviceSupport;
import gateway.GatewayUrls;
import okhttp3.Headers;
import threat.CipherParams;

public class RemoteConfigFetcher implements DexEncryptionSource {

    public final GatewayUrls gatewayUrls;
    public final DeviceSupport deviceSupport;
    public final RequestExecutor requestExecutor;

    public RemoteConfigFetcher(GatewayUrls gatewayUrls, DeviceSupport deviceSupport, RequestExecutor requestExecutor) {
        this.gatewayUrls = gatewayUrls;
        this.deviceSupport = deviceSupport;
        this.requestExecutor = requestExecutor;
    }

    @Override
    public CipherParams getEncryptionData() throws CheckedMessageException, CheckedException {
        final String url = gatewayUrls.dexDataUrl();

        // OkHttp's single-argument Headers.Builder.add expects a whole "Name: value" line, so the
        // label must already be in that form.
        final Headers headers = new Headers.Builder()
                .add(deviceSupport.getClientVersionLabel())
                .build();

        HttpRequest request = new HttpRequest.RequestBuilder()
                .headers(headers).setJsonContentType().get().url(url).build();

        String json = requestExecutor.fetchString(request);
        // Gson yields null for an empty body, and that null is returned as is; malformed JSON
        // makes Gson throw.
        return new Gson().fromJson(json, CipherParams.class);
    }
}
