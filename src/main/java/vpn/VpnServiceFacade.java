package vpn;

/**
 * What the native DNS responder needs of the VPN service: keeping a socket out of the tunnel.
 */
public interface VpnServiceFacade {
    boolean protect(int socket);
}
