package detection;

/**
 * Which checks put the device into a rooted state; kept as JSON in the settings until a reset.
 */
public class RootDetectionCause {
    private boolean suFileFound;
    private boolean dmVerityChanged;
    private boolean partitionWritable;
    private boolean unixSocketOpened;
    private boolean systemPropertyChanged;
    private boolean suPartitionAdded;
    private boolean magiskHideDetected;

    public boolean isSuFileFound() {
        return suFileFound;
    }

    public void setSuFileFound(boolean suFileFound) {
        this.suFileFound = suFileFound;
    }

    public boolean isDmVerityChanged() {
        return dmVerityChanged;
    }

    public void setDmVerityChanged(boolean dmVerityChanged) {
        this.dmVerityChanged = dmVerityChanged;
    }

    public boolean isPartitionWritable() {
        return partitionWritable;
    }

    public void setPartitionWritable(boolean partitionWritable) {
        this.partitionWritable = partitionWritable;
    }

    public boolean isUnixSocketOpened() {
        return unixSocketOpened;
    }

    public void setUnixSocketOpened(boolean unixSocketOpened) {
        this.unixSocketOpened = unixSocketOpened;
    }

    public boolean isSystemPropertyChanged() {
        return systemPropertyChanged;
    }

    public void setSystemPropertyChanged(boolean systemPropertyChanged) {
        this.systemPropertyChanged = systemPropertyChanged;
    }

    public boolean isSuPartitionAdded() {
        return suPartitionAdded;
    }

    public void setSuPartitionAdded(boolean suPartitionAdded) {
        this.suPartitionAdded = suPartitionAdded;
    }

    public boolean isMagiskHideDetected() {
        return magiskHideDetected;
    }

    public void setMagiskHideDetected(boolean magiskHideDetected) {
        this.magiskHideDetected = magiskHideDetected;
    }

    /** Clears every cause. */
    public void reset() {
        suFileFound = false;
        dmVerityChanged = false;
        partitionWritable = false;
        unixSocketOpened = false;
        systemPropertyChanged = false;
        suPartitionAdded = false;
        magiskHideDetected = false;
    }
}
