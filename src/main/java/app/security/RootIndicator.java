/*
 * Lists sixteen root-related indicators. Only the first five carry a key and a checksum string;
 * the eleven from SUPartitionAdded onward use the no-argument constructor and hold null in both
 * fields. all() returns all sixteen in declaration order.
 */
package app.security;

public enum RootIndicator {
    /**
     * ROOTED is the only constant whose key equals its name; for example, AndroidUnofficialRom
     * uses the key UNOFFICIAL_ROM.
     */
    ROOTED("ROOTED", "2caddaad07f95f572467e893298f997ca4d1cc07a57404374f642dd12b89d988"),
    RootedNonCommunity("ROOTED__NON_COMMUNITY", "afce781dd6f17aae6b2094f200cc29109d65b3e38f95a948457b3fdd054e4359"),
    DMVerityActivated("DM_VERITY__ACTIVATED", "14f2413bab5ee5db7b34989ad96d844e2e55e82f4241e9ff317d5bc7c56042ef"),
    DMVerityDisabled("DM_VERITY__DISABLED", "04699e81fc5081d783dec68d48242cf06a11cc4ba00a8cc2e35419f4da85bf49"),
    AndroidUnofficialRom("UNOFFICIAL_ROM", "9c98bc70ebaa5d143116dadeb1de2fe32885551d8b9f1ba820357305adf5c845"),
    /**
     * From here to the end, each constant has a null key and a null checksum.
     */
    SUPartitionAdded,
    SystemPartitionWritable,
    SUFileFound,
    PartitionWritable,
    DMVerityChanged,
    UnixSocketOpened,
    SystemRootProperties,
    MountInfo,
    MagiskInstalled,
    Ports,
    MagiskHideDetected;

    public final String key;
    public final String checksum;

    RootIndicator() {
        this(null, null);
    }

    RootIndicator(String key, String checksum) {
        this.key = key;
        this.checksum = checksum;
    }

    /**
     * Returns a new array on each call, so index equals ordinal(): ROOTED is at 0 and
     * MagiskHideDetected is at 15.
     */
    public static RootIndicator[] all() {
        return new RootIndicator[]{
                ROOTED,
                RootedNonCommunity,
                DMVerityActivated,
                DMVerityDisabled,
                AndroidUnofficialRom,
                SUPartitionAdded,
                SystemPartitionWritable,
                SUFileFound,
                PartitionWritable,
                DMVerityChanged,
                UnixSocketOpened,
                SystemRootProperties,
                MountInfo,
                MagiskInstalled,
                Ports,
                MagiskHideDetected
        };
    }

    /**
     * Returns null for any constant from SUPartitionAdded onward.
     */
    public String getKey() {
        return key;
    }

    public String getChecksum() {
        return checksum;
    }
}
