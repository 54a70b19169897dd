package detection;

/**
 * Which root checks run: the detection as a whole, then each check on its own.
 */
public class RootCheckFlags {
    private final boolean enabled;
    private final boolean suFileFound;
    private final boolean dmVerityChange;
    private final boolean partitionRWPermission;
    private final boolean unixSocketOpened;
    private final boolean systemProperty;
    private final boolean mountChange;
    private final boolean detectMagiskHide;

    public RootCheckFlags(boolean enabled, boolean suFileFound, boolean dmVerityChange,
                          boolean partitionRWPermission, boolean unixSocketOpened,
                          boolean systemProperty, boolean mountChange, boolean detectMagiskHide) {
        this.enabled = enabled;
        this.suFileFound = suFileFound;
        this.dmVerityChange = dmVerityChange;
        this.partitionRWPermission = partitionRWPermission;
        this.unixSocketOpened = unixSocketOpened;
        this.systemProperty = systemProperty;
        this.mountChange = mountChange;
        this.detectMagiskHide = detectMagiskHide;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSuFileFound() {
        return suFileFound;
    }

    public boolean isDmVerityChange() {
        return dmVerityChange;
    }

    public boolean isPartitionRWPermission() {
        return partitionRWPermission;
    }

    public boolean isUnixSocketOpened() {
        return unixSocketOpened;
    }

    public boolean isSystemProperty() {
        return systemProperty;
    }

    public boolean isMountChange() {
        return mountChange;
    }

    public boolean isDetectMagiskHide() {
        return detectMagiskHide;
    }
}
