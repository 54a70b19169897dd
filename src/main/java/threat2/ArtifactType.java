package threat2;

import hm.c_2;

/**
 * ArtifactType
 */
public enum ArtifactType {

    /**
     * Application artifact.
     */
    @c_2("application")
    APPLICATION,

    /**
     * Binary artifact.
     */
    @c_2("binary")
    BINARY,

    /**
     * Application certificate artifact.
     */
    @c_2("certificate")
    APPLICATION_CERTIFICATE,

    /**
     * Network certificate artifact.
     */
    @c_2("network_certificate")
    NETWORK_CERTIFICATE,

    /**
     * Local file artifact.
     */
    @c_2("local_file")
    LOCAL_FILE;

    /**
     * Builds a new array on every call, in declaration order. A constant added to the enum must
     * also be added here.
     */
    public static ArtifactType[] all() {
        return new ArtifactType[] { APPLICATION, BINARY, APPLICATION_CERTIFICATE, NETWORK_CERTIFICATE, LOCAL_FILE };
    }
}
