package com.velrolio.sdk.utils.serverUrl;

/**
 * The management servers the app can register with, by the base domain their URLs are built on.
 * No file of the project names the production domains, so they point at this machine
 * ("*.localhost" resolves to the loopback address); CUSTOM is a domain the user types in.
 */
public enum Environments {
    US_PRODUCTION("US Production", "us.localhost"),
    EU_PRODUCTION("EU Production", "eu.localhost"),
    CUSTOM("Custom", "");

    private final String displayName;
    private final String baseDomainUrl;

    Environments(String displayName, String baseDomainUrl) {
        this.displayName = displayName;
        this.baseDomainUrl = baseDomainUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getBaseDomainUrl() {
        return baseDomainUrl;
    }

    /** The environment whose base domain is the host or a parent of it; CUSTOM for any other. */
    public static Environments fromDomain(String domain) {
        for (Environments environment : values()) {
            if (environment != CUSTOM && domain != null
                    && (domain.equalsIgnoreCase(environment.baseDomainUrl)
                    || domain.toLowerCase().endsWith("." + environment.baseDomainUrl))) {
                return environment;
            }
        }
        return CUSTOM;
    }

    /** The environment with exactly this base domain; CUSTOM for any other. */
    public static Environments fromBaseDomainUrl(String baseDomainUrl) {
        for (Environments environment : values()) {
            if (environment != CUSTOM && environment.baseDomainUrl.equals(baseDomainUrl)) {
                return environment;
            }
        }
        return CUSTOM;
    }
}
