package vpn.status;

/**
 * Provides information regarding the status of the vpn connection
 */
public interface ConnectionMonitor {

    /**
     * Reset the monitor's state
     */
    void reset();

    /**
     * @return - reconnect time
     */
    long getReconnectTime();

    /**
     * Get the current status
     * @return - connection status
     */
    ConnectionStatus getStatus();

}
