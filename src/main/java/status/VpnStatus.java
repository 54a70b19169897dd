package status;

/**
 * The URL reputation SDK's state, as UrlReputationSdk.getStatus reports it.
 */
public final class VpnStatus {

    public enum Status {
        Not_Initialized,
        Not_Ready,
        Filtering
    }

    public final Status status;

    public VpnStatus(Status status) {
        this.status = status;
    }
}
