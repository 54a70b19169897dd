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

/**
 * Supplies CipherParams by fetching JSON from the dex data URL on every call; nothing is cached.
 */
public class RemoteConfigFetcher implements DexEncryptionSource {

    public final GatewayUrls tokenStore;
    public final DeviceSupport appInfo;
    public final RequestExecutor requestSigner;

    public RemoteConfigFetcher(GatewayUrls tokenStore, DeviceSupport appInfo, RequestExecutor requestSigner) {
        this.tokenStore = tokenStore;
        this.appInfo = appInfo;
        this.requestSigner = requestSigner;
    }

    @Override
    public CipherParams getEncryptionData() throws CheckedMessageException, CheckedException {
        final String url = tokenStore.dexDataUrl();

        // The only header set carries the client version label.
        final Headers headers = new Headers.Builder()
                .add(appInfo.getClientVersionLabel())
                .build();

        HttpRequest request = new HttpRequest.RequestBuilder()
                .headers(headers).setJsonContentType().get().url(url).build();

        String json = requestSigner.fetchString(request);
        return new Gson().fromJson(json, CipherParams.class);
    }
}
