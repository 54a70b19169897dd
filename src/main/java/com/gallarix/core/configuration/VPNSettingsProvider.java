/*
 * Keeps the one in-memory VPNSettings object and persists it as encrypted JSON in a preferences
 * file. The constructor loads that file through PersistenceManager2 and AES256Cipher and falls
 * back to a default VPNSettings when the file is absent or any step fails. onNewUploadServer
 * changes the host and writes the settings back through save.
 */
package com.gallarix.core.configuration;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.AES256Cipher;

import java.io.IOException;

import javax.inject.Inject;

public class VPNSettingsProvider {

    // preferences file name
    private static final String OBVOZA_PREFERENCES = "obvoza.preferences";

    private VPNSettings settings;

    private final PersistenceManager2 persistenceManager;

    private final AES256Cipher cryptor;

    @Inject
    public VPNSettingsProvider(PersistenceManager2 persistenceManager, AES256Cipher cryptor) {
        this.persistenceManager = persistenceManager;
        this.cryptor = cryptor;

        // Try reading the stored encrypted settings, fall back to defaults.
        try {
            if (persistenceManager.isFileExists(OBVOZA_PREFERENCES)) {
                // The content is decrypted first and then parsed with the same Expose-only Gson
                // setup that save uses, so the three Expose fields round-trip.
                String content = this.cryptor.decryptOrThrow(persistenceManager.readFileContent(OBVOZA_PREFERENCES));
                settings = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(content, VPNSettings.class);
            } else {
                settings = new VPNSettings();
            }
        } catch (Exception e) {
            Log.w("GallarixMobileSDK", "Unable to load default configuration", e);
            settings = new VPNSettings();
        }

        loadExternalSettings(settings);
    }

    public static String formatCodeRegistrationURL(String server, String code) {
        return String.format("%s/registrator/v1/register-code-separated?code=%s", server, code);
    }

    /**
     * Formats the full Gateway url from the part of the url which came from the server.
     * The server can send a full url, which is returned as is.
     */
    public String formatGwUrl(String subPath) {
        if (subPath.startsWith("http")) {
            // this is a full path, server sent full url redirection
            Logger2.debug("Found full url in General MSG: " + subPath);
            return subPath;
        } else {
            return settings.formatGwUrl(subPath);
        }
    }

    public synchronized VPNSettings getSettings() {
        return settings;
    }

    public synchronized void loadExternalSettings(VPNSettings otherSettings) {
        settings = otherSettings;
    }

    public synchronized void onNewUploadServer(String newUploadServerAddress) {
        try {
            // The host changes in memory before saving. If save throws, the new host stays in
            // memory but not in the file, and the error is only logged.
            settings.setUploadServer(newUploadServerAddress);
            save();
        } catch (Exception e) {
            Logger2.error("Error while updating upload server");
        }
    }

    /**
     * save configuration, encrypted, into the preferences file
     *
     * @throws IOException
     */
    public void save() throws IOException {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String content = gson.toJson(settings);
        try {
            content = cryptor.encryptOrThrow(content);
        } catch (Exception e) {
            Log.e("GallarixMobileSDK", "Unable to encrypt configuration during save", e);
            throw new IOException("Unable to encrypt configuration during save", e);
        }
        persistenceManager.writeFileContent(OBVOZA_PREFERENCES, content);
    }
}
