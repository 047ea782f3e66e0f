/*
 * EntryHasPerson is an ORMLite link row joining an Entry to a Person. Three flags mark the
 * person's role on that entry: university, designer or producer. The row is keyed by a
 * caller-supplied string.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Person;

@DatabaseTable(tableName = "EntriesHasPersons")
public class EntryHasPerson {

    /**
     * Capitalised field name; ORMLite derives the column name from it by default.
     */
    @DatabaseField(id = true, canBeNull = false)
    private String Id;

    @DatabaseField(canBeNull = false, foreign = true)
    private Entry entry;

    @DatabaseField(canBeNull = false, foreign = true)
    private Person person;

    /**
     * Each role flag defaults to false, so a row records a role only when it is set explicitly.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isUniversity;

    @DatabaseField(defaultValue = "false")
    private boolean isDesigner;

    @DatabaseField(defaultValue = "false")
    private boolean isProducer;

    EntryHasPerson() {
    }

    /**
     * Runs the no-argument constructor first, then assigns the key through setId.
     */
    public EntryHasPerson(String id) {
        this();
        setId(id);
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public boolean isUniversity() {
        return isUniversity;
    }

    public void setUniversity(boolean university) {
        isUniversity = university;
    }

    public boolean isDesigner() {
        return isDesigner;
    }

    public void setDesigner(boolean designer) {
        isDesigner = designer;
    }

    public boolean isProducer() {
        return isProducer;
    }

    public void setProducer(boolean producer) {
        isProducer = producer;
    }
}
