package com.gallarix.core.model;

/**
 * A stored policy group: its name and the summary shown for threats in it.
 */
public class PolicyGroupModel {
    public Long id;
    public String name;
    public String summary;
}
