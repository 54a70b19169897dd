package com.gallarix.core.shared.model.networkStats;

import java.util.Date;

/**
 * One entry of a file listing, reported under the transaction that asked for it.
 */
public class FileData {
    private final long transactionId;
    private String permissions;
    private String owner;
    private String group;
    private String name;
    private int size;
    private Date dateTime;

    public FileData(long transactionId) {
        this.transactionId = transactionId;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }
}
