package scan;

import java.util.HashMap;
import java.util.Map;

import app.scan2.AppListRepository;
import threat.AppInfo;

/**
 * The INSTALLATION_SOURCE indicator: the package that installed the app and, when that installer
 * is an installed app, its app ID and certificate fingerprints.
 */
public class ScanDelegate {
    public static final String NAME = "INSTALLATION_SOURCE";

    private final AppListRepository appListRepository;

    public ScanDelegate(AppListRepository appListRepository) {
        this.appListRepository = appListRepository;
    }

    public Map<String, Object> getData(AppInfo app) {
        Map<String, Object> map = new HashMap<>();
        String installer = app.getInstaller();
        if (installer == null || installer.trim().isEmpty()) {
            installer = "";
        } else {
            AppInfo installerApp = appListRepository.getAppInfo(installer);
            if (installerApp != null) {
                map.put("sha256", installerApp.getAppID());
                if (!installerApp.getFingerprintHashes().isEmpty()) {
                    map.put("cert_thumprint", installerApp.getFingerprintHashes());
                }
            }
        }
        map.put("installation_method", installer);
        return map;
    }
}
