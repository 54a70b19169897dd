package com.gallarix.core.shared.model;

/**
 * A signing certificate of an app, told apart by its SHA-1 thumbprint.
 */
public final class CertDetails {

    private String sha1Thumbprint;

    public CertDetails() {
    }

    public CertDetails(String sha1Thumbprint) {
        this.sha1Thumbprint = sha1Thumbprint;
    }

    public String getSha1Thumbprint() {
        return sha1Thumbprint;
    }
}
