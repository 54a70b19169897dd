package app.policy;

/**
 * The state of a VPN, as its status broadcast names it.
 */
public enum VpnStatus {
    NOT_STARTED,
    NOT_CONFIGURED,
    NOT_STARTED_LA,
    NEED_LOGIN,
    CONNECTING,
    RECONNECTING,
    STARTED,
    ERROR
}
