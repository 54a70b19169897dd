package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import pinning.BksKeyStore;
import pinning.PinnedSslSocketFactory;
import verifier.PinnedHostnameVerifier;

public class a_2 {

    private static final HostnameVerifier a = new PinnedHostnameVerifier();

    /**
     * get the instance of {@code HostnameVerifier}.
     *
     * @return {@code HostnameVerifier}
     */
    public static HostnameVerifier a() {
        return a;
    }

    /**
     * create the {@code SSLSocketFactory} certificate instance by certificate binding
     *
     * @param context context
     * @return {@code SSLSocketFactory}
     */
    public static SSLSocketFactory a(Context context) {
        // Certificate store bundled in the assets
    	String filePath = GrsApp.getInstance().getBrand("/") + "grs_sp.bks";
           
        try (InputStream inputStream =
                    context.getAssets().open(filePath)) {
            BksKeyStore keyStore = new BksKeyStore(inputStream, "");
            return new PinnedSslSocketFactory(keyStore);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Every failure here surfaces as an AssertionError, an Error, so callers catching only
            // Exception will not intercept it.
            throw new AssertionError(e);
        }
    }
}
