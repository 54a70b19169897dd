package com.gallarix.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.gallarix.core.policy.enums.RiskLevel;

/**
 * Row of the policy_mitigations table. The action lists are stored as comma-joined action names.
 */
@Entity(tableName = "policy_mitigations")
public class PolicyMitigationModel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    public Long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "risk_level")
    public RiskLevel riskLevel;

    @ColumnInfo(name = "actions_on")
    public String actionsOn;

    @ColumnInfo(name = "actions_off")
    public String actionsOff;

    @ColumnInfo(name = "policy_group")
    public String group;
}
