package com.velrino.urlrsdk.model;

/**
 * The URL reputation policy.
 */
public class Policy {

    /** How downloaded documents are checked: not at all, by reputation, or by threat emulation. */
    public enum ScanDocumentMode {
        scan_document_mode_off,
        scan_document_mode_reputation,
        scan_document_mode_te
    }
}
