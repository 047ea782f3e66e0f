/*
 * Maps one row of an ORMLite join table that ties an entry to an additional property, so one entry
 * can be linked to several properties.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.AdditionalProperty;
import de.brarilin.awards.model.Entry;

/**
 * Link table between an entry and an additional property.
 */
@DatabaseTable(tableName = "EntriesHasAdditionalProperties")
public class EntryHasAdditionalProperty {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    /**
     * Both foreign fields store only the linked object's id. Neither column may be null, so both
     * must be set before the row is saved.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Entry entry;

    @DatabaseField(canBeNull = false, foreign = true)
    private AdditionalProperty additionalProperty;

    /**
     * Package-private: ORMLite calls it when reading rows, while other code creates links through
     * the id constructor.
     */
    EntryHasAdditionalProperty() {
    }

    public EntryHasAdditionalProperty(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public AdditionalProperty getAdditionalProperty() {
        return additionalProperty;
    }

    public void setAdditionalProperty(AdditionalProperty additionalProperty) {
        this.additionalProperty = additionalProperty;
    }
}
