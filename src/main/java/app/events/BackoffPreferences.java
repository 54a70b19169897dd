package app.events;

import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;

import crypto.StringCipher;
import vpn.status.ConnectionMonitor;
import vpn.status.ConnectionStatus;

/**
 * The server-down backoff behind the gateway calls (RequestExecutor, ResponseParser): each failed
 * call (getReconnectTime) doubles the wait before the next one, from one minute up to an hour, and
 * a successful call (reset) clears it. The state is kept encrypted in the timeout preferences, so
 * it outlasts a restart; a value that no longer decrypts counts as absent.
 */
public class BackoffPreferences implements ConnectionMonitor {

    static final String KEY_FAILURES = "backoff_failures";
    static final String KEY_RECONNECT_TIME = "backoff_reconnect_time";
    static final long INITIAL_DELAY_MILLIS = 60_000L;
    static final long MAX_DELAY_MILLIS = 3_600_000L;

    private final SharedPreferences prefs;
    private final AES256Cipher encryptor;
    private final StringCipher decryptor;

    public BackoffPreferences(SharedPreferences prefs, AES256Cipher encryptor, StringCipher decryptor) {
        this.prefs = prefs;
        this.encryptor = encryptor;
        this.decryptor = decryptor;
    }

    @Override
    public synchronized void reset() {
        prefs.edit().remove(KEY_FAILURES).remove(KEY_RECONNECT_TIME).apply();
    }

    /**
     * Counts one more failure and returns the time before which the server is not to be called.
     */
    @Override
    public synchronized long getReconnectTime() {
        long failures = Math.min(readLong(KEY_FAILURES) + 1, 32);
        long delay = Math.min(INITIAL_DELAY_MILLIS << (failures - 1), MAX_DELAY_MILLIS);
        long reconnectTime = System.currentTimeMillis() + delay;
        prefs.edit()
                .putString(KEY_FAILURES, encryptor.encryptOrNull(String.valueOf(failures)))
                .putString(KEY_RECONNECT_TIME, encryptor.encryptOrNull(String.valueOf(reconnectTime)))
                .apply();
        return reconnectTime;
    }

    @Override
    public synchronized ConnectionStatus getStatus() {
        ConnectionStatus status = new ConnectionStatus();
        long reconnectTime = readLong(KEY_RECONNECT_TIME);
        long delay = reconnectTime - System.currentTimeMillis();
        status.setReconnectTime(reconnectTime);
        status.setDelay(Math.max(delay, 0));
        status.setDown(delay > 0);
        return status;
    }

    private long readLong(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return 0;
        }
        try {
            return Long.parseLong(decryptor.decrypt(stored));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
