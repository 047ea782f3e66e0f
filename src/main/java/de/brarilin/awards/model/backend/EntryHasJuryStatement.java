/*
 * Maps one row of an ORMLite join table that links an entry to a jury statement.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.JuryStatement;

/**
 * Link table between an entry and a jury statement.
 */
@DatabaseTable(tableName = "EntriesHasJuryStatements")
public class EntryHasJuryStatement {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    /**
     * Only the entry's id is stored. Both foreign columns are not null, so the entry and the jury
     * statement must be set before saving.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Entry entry;

    @DatabaseField(canBeNull = false, foreign = true)
    private JuryStatement juryStatement;

    EntryHasJuryStatement() {
    }

    /**
     * The id is supplied by the caller and has no setter, so it is fixed once the object is built.
     */
    public EntryHasJuryStatement(String id) {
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

    public JuryStatement getJuryStatement() {
        return juryStatement;
    }

    public void setJuryStatement(JuryStatement juryStatement) {
        this.juryStatement = juryStatement;
    }
}
