package threat2;

import com.google.gson.annotations.SerializedName;

/**
 * ArtifactType
 */
public enum ArtifactType {

    /**
     * Application artifact.
     */
    @SerializedName("application")
    APPLICATION,

    /**
     * Binary artifact.
     */
    @SerializedName("binary")
    BINARY,

    /**
     * Application certificate artifact.
     */
    @SerializedName("certificate")
    APPLICATION_CERTIFICATE,

    /**
     * Network certificate artifact.
     */
    @SerializedName("network_certificate")
    NETWORK_CERTIFICATE,

    /**
     * Local file artifact.
     */
    @SerializedName("local_file")
    LOCAL_FILE;

    /**
     * Builds a new array on every call, in declaration order. A constant added to the enum must
     * also be added here.
     */
    public static ArtifactType[] all() {
        return new ArtifactType[] { APPLICATION, BINARY, APPLICATION_CERTIFICATE, NETWORK_CERTIFICATE, LOCAL_FILE };
    }
}
