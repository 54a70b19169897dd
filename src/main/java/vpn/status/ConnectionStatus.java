/*
 * A mutable holder for a connection's down flag, reconnect time and delay. The plain getters and
 * setters store values without checks, and unset fields stay false or zero, as toString shows.
 */
package vpn.status;

/**
 * Connection monitor status information
 */
public class ConnectionStatus {
    public boolean isDown;
    public long reconnectTime;
    public long delay;

    public long getDelay() {
        return delay;
    }

    public long getReconnectTime() {
        return reconnectTime;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public void setReconnectTime(long reconnectTime) {
        this.reconnectTime = reconnectTime;
    }

    @Override
    public String toString() {
        return "[ isDown=" + isDown + ", reconnectTime=" + reconnectTime + ", delay=" + delay + "]";
    }
}
