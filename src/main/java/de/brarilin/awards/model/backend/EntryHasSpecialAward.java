/*
 * Maps one row of an ORMLite join table that links an entry to a category.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Entry;

/**
 * Link table between an entry and the special-award category it won.
 */
@DatabaseTable(tableName = "EntriesHasSpecialAwards")
public class EntryHasSpecialAward {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField(canBeNull = false, foreign = true)
    private Entry entry;

    /**
     * Only the category's id is stored; a loaded category carries just that id until it is
     * refreshed from its own table.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Category category;

    public EntryHasSpecialAward() {
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike the other link classes here, the id is set through this setter after the public
     * no-argument constructor.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
