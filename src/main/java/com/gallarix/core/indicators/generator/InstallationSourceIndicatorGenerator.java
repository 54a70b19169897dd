/*
 * Builds an indicator describing which installer put an app on the device. The installer name is
 * always reported, or the empty string when it is missing or blank. When that installer is itself
 * a known app, its app ID and certificate SHA-1 thumbprints are added as well.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.CertDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

public final class InstallationSourceIndicatorGenerator extends BasicIndicatorGenerator {
    public static final String NAME = "INSTALLATION_SOURCE";
    static final String PARAM_INSTALLER = "installation_method";
    static final String PARAM_SHA256 = "sha256";
    static final String PARAM_CERT_THUMBPRINT = "cert_thumprint";

    private final AppListManager appList;

    @Inject
    public InstallationSourceIndicatorGenerator(AppListManager appList) {
        this.appList = appList;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getData(AppBasicInfo app) {
        String installer = app.getInstaller();
        Map<String, Object> map = new HashMap<>();
        // A value of only spaces counts as missing; a non-blank name is stored untrimmed.
        if ((installer == null) || installer.trim().isEmpty()) {
            installer = UNKNOWN;
        } else {
            getInstallerDetails(installer, map);
        }
        map.put(PARAM_INSTALLER, installer);
        return map;
    }

    /**
     * Adds entries to the caller's map instead of returning one. Nothing is added if
     * AppListManager does not know the installer.
     */
    private void getInstallerDetails(String installer, Map<String, Object> map) {
        AppBasicInfo installerApp = appList.getAppInfo(installer);
        if (null != installerApp) {
            map.put(PARAM_SHA256, installerApp.getAppID());
            List<CertDetails> fps = installerApp.getFingerprints();
            // The thumbprint list is added only when at least one fingerprint exists; it keeps the
            // certificates' order and any duplicates.
            if (CollectionUtils.isNotEmpty(fps)) {
                List<String> sha1s = new ArrayList<>();
                for (CertDetails fp : fps) {
                    sha1s.add(fp.getSha1Thumbprint());
                }
                map.put(PARAM_CERT_THUMBPRINT, sha1s);
            }
        }
    }
}
