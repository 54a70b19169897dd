package intercept;

/**
 * What a handler of the VPN service's intent actions did with one: not its action, handled, or
 * handled by bringing the WireGuard tunnel up or down.
 */
public enum ActionResult {
    NOT_HANDLED,
    HANDLED,
    CONNECT_WG,
    DISCONNECT_WG
}
