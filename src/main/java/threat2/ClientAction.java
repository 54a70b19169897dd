package threat2;

/**
 * ClientAction
 */
public enum ClientAction {

    /**
     * No Operation. Perform no action.
     */
    NO_OP,

    /**
     * Start a VPN connection.
     */
    START_VPN,

    /**
     * Show a malware alert.
     */
    SHOW_MALWARE_ALERT,

    /**
     * Remove the malware alert.
     */
    REMOVE_MALWARE_ALERT,

    /**
     * Stop VPN connection.
     */
    STOP_VPN,

    /**
     * User approval.
     */
    USER_APPROVE,

    /**
     * Apply an MDM profile.
     */
    MDM_APPLY_PROFILE,

    /**
     * Remove an MDM profile.
     */
    MDM_REMOVE_PROFILE,

    /**
     * Block an installation.
     */
    INSTALL_BLOCK,

    /**
     * Block the secure container.
     */
    SECURE_CONTAINER_BLOCK,

    /**
     * Unblock the secure container.
     */
    SECURE_CONTAINER_UNBLOCK,

    /**
     * Set workspace protection strength to HIGH
     */
    WORKSPACE_HIGH,

    /**
     * Set workspace protection strength to MEDIUM
     */
    WORKSPACE_MEDIUM,

    /**
     * Set workspace protection strength to NONE
     */
    WORKSPACE_NONE,

    /**
     * Ignore SSL bumping
     */
    IGNORE_SSL_BUMPING,

    /**
     * Auto-fix to be performed
     */
    @Deprecated
    AUTO_FIX,

    /**
     * Do not show any notifications
     */
    DO_NOT_SHOW_NOTIFICATION;

    /**
     * Lists every constant in declaration order, including the deprecated AUTO_FIX. Each call
     * returns a new array, so callers may change it freely. A constant added to the enum but not
     * here is silently left out.
     */
    public static ClientAction[] all() {
        return new ClientAction[]{
                NO_OP,
                START_VPN,
                SHOW_MALWARE_ALERT,
                REMOVE_MALWARE_ALERT,
                STOP_VPN,
                USER_APPROVE,
                MDM_APPLY_PROFILE,
                MDM_REMOVE_PROFILE,
                INSTALL_BLOCK,
                SECURE_CONTAINER_BLOCK,
                SECURE_CONTAINER_UNBLOCK,
                WORKSPACE_HIGH,
                WORKSPACE_MEDIUM,
                WORKSPACE_NONE,
                IGNORE_SSL_BUMPING,
                AUTO_FIX,
                DO_NOT_SHOW_NOTIFICATION
        };
    }
}
