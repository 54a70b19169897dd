/*
 * Stand-in for Huawei GRS's GrsApp (Huawei's HMS SDK isn't on the package registry). Without an
 * AppGallery configuration the app carries no brand, so the brand path prefix is empty.
 */
package com.huawei.hms.framework.network.grs;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private String brand = "";

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /**
     * The brand followed by the separator, or "" when no brand is set.
     */
    public String getBrand(String separator) {
        return brand.isEmpty() ? "" : brand + separator;
    }
}
