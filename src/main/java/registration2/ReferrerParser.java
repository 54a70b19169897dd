/*
 * Parses an install referrer into registration settings stored in AppSettings. handleReferrer
 * drives the flow: it URL-decodes the referrer and stores it, then takes a leading http(s) address
 * as the server and strips that address from the text. It then splits the remaining text into
 * key=value pairs, which applyParam writes to known setting keys. Parse errors are logged and
 * swallowed, so a bad referrer leaves only the settings written before the failure.
 */
package registration2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.AppLogger;
import app.log.LogCategory;
import app.prefs2.AppSettings;
import app.prefs2.AppSettings.StringSettingKey;
import org.apache.commons.lang3.StringUtils;

public class ReferrerParser {

    public final AppSettings storage;

    public ReferrerParser(AppSettings storage) {
        this.storage = storage;
    }

    public final String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform-default decoder. Java always supports UTF-8, so this
            // branch is not expected to run.
            return URLDecoder.decode(url);
        }
    }

    // "decodedReferrer" may also contain the appropriate server address of this registration
    public final String extractRegistrationAddress(String rawReferrer) {
        try {
            String decoded = URLDecoder.decode(rawReferrer, "UTF-8");

            Pattern pattern = Pattern.compile("(((http(s?))://){1}.*/)");
            Matcher matcher = pattern.matcher(decoded);
            if (matcher.find()) {
                String registrationAddress = matcher.group(1);
                AppLogger.error(LogCategory.REGISTRATION, "matched registration address: " + registrationAddress);
                return registrationAddress;
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "error getting address", e);
        }
        return null;
    }

    /*
        Possible params are:
          1. mode
          2. token
          3. mdm
          4. server
          5. code
     */
    public final void parseParams(String params) {
        try {
            // For "code=1&token=&mode=x" the pairs are code=1, token= and mode=x. "token=" splits
            // into a single element because String.split drops trailing empty strings, so it is
            // skipped and only code and mode are applied.
            String[] paramList = params.split("&");
            for (String param : paramList) {
                String[] keyValue = param.split("=");
                String key = keyValue[0];
                if (keyValue.length > 1) {
                    // Only the text between the first and the second '=' is kept as the value.
                    String value = keyValue[1];
                    AppLogger.error(LogCategory.REGISTRATION, "parsed: [" + key + "]");
                    applyParam(key, value);
                }
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Failed to get the registration details", e);
        }
    }

    public void handleReferrer(String referrer) {
        String decodedReferrer = decodeUrl(referrer);
        AppLogger.error(LogCategory.REGISTRATION, "Got a referrer");
        if (StringUtils.isNotEmpty(decodedReferrer)) {
            // in any case we store the latest referrer
            storage.putString(StringSettingKey.LAST_MARKET_REFERRER, decodedReferrer);
            // Extract the registration details and parse them
            String server = extractRegistrationAddress(decodedReferrer);
            if (StringUtils.isNotEmpty(server)) {
                storage.putString(StringSettingKey.SERVER, server);
                // Removing the address leaves only the parameter text, so the server prefix is not
                // read as a key. String.replace removes every occurrence of the address.
                decodedReferrer = decodedReferrer.replace(server, "");
            }
            // Runs even when no server was found; in that case the whole decoded referrer is split
            // into pairs.
            parseParams(decodedReferrer);
        }
    }

    public final void applyParam(String key, String value) {
        // Null or empty values return before the switch, so they never write to a setting.
        if (!StringUtils.isNotEmpty(value)) {
            return;
        }

        // Unknown keys are logged and dropped
        switch (key) {
            case "code":
                storage.putString(StringSettingKey.REGISTRATION_ID, value);
                break;
            case "token":
                storage.putString(StringSettingKey.REGISTRATION_TOKEN, value);
                break;
            case "mode":
                storage.putString(StringSettingKey.MODE_STR_KEY, value);
                break;
            case "mdm":
                storage.putString(StringSettingKey.MDM_TYPE, value);
                break;
            // This write happens after handleReferrer has stored the address taken from the
            // referrer, so a server parameter is written to SERVER last.
            case "server":
                storage.putString(StringSettingKey.SERVER, value);
                break;
            default:
                AppLogger.warn(LogCategory.REGISTRATION, "Unsupported referrer param: " + key);
                break;
        }
    }
}
