package app.policy;

import com.velrino.urlrsdk.UrlReputationSdk;

/**
 * The block pages (base64 HTML) and their localizations that the app handed to UrlReputationSdk,
 * as the VPN service reads them to pass on to the native engine.
 */
public final class BlockPagesStore {

    /** One set of block pages, in UrlReputationSdk.setBlockingPages' order. */
    public static final class BlockPages {
        public String block;
        public String badSsl;
        public String download;
        public String zeroPhishing;
        public String teBlock;
        public String teFail;
        public String teProgress;
        public String teApproved;
    }

    private BlockPagesStore() {
    }

    /** The pages set by UrlReputationSdk.setBlockingPages, or null before they were set. */
    public static BlockPages getBlockPages() {
        String[] pages = UrlReputationSdk.getBlockingPages();
        if (pages == null) return null;
        BlockPages result = new BlockPages();
        result.block = pages[0];
        result.badSsl = pages[1];
        result.download = pages[2];
        result.zeroPhishing = pages[3];
        result.teBlock = pages[4];
        result.teFail = pages[5];
        result.teProgress = pages[6];
        result.teApproved = pages[7];
        return result;
    }

    /** The JSON set by UrlReputationSdk.setLocalizations, or null. */
    public static String getLocalizations() {
        return UrlReputationSdk.getLocalizations();
    }
}
