/*
 * Archive is an ORMLite row keyed by a year number, and ArchiveState refers to it as a foreign
 * key.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Archive")
public class Archive {

    @DatabaseField(id = true, canBeNull = false)
    public int id;

    private long lastJurorUpdateTimestamp;

    Archive() {
    }

    /**
     * The archive's key is the year itself, so there is one row per year.
     */
    public Archive(int ofYear) {
        this();
        this.id = ofYear;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
