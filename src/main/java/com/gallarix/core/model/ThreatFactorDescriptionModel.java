package com.gallarix.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the threat_factors_description table: a threat factor's title and description.
 */
@Entity(tableName = "threat_factors_description")
public class ThreatFactorDescriptionModel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    public Long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "description")
    public String description;

    public ThreatFactorDescriptionModel(app.policy2.ThreatFactorDescription item) {
        this.name = item.name;
        this.title = item.title;
        this.description = item.description;
    }

    /** Takes the title and description of another row of the same name; the id stays. */
    public void updateFrom(ThreatFactorDescriptionModel other) {
        this.title = other.title;
        this.description = other.description;
    }
}
