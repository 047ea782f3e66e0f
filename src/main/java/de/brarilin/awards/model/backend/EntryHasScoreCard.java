/*
 * Maps one row of an ORMLite join table that links an entry to a score card.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.ScoreCard;

/**
 * Link table between an entry and a score card.
 */
@DatabaseTable(tableName = "EntriesHasScoreCards")
public class EntryHasScoreCard {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField(canBeNull = false, foreign = true)
    private Entry entry;

    /**
     * As with entry, only the score card's id is stored, and the column must not be null when the
     * row is saved.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private ScoreCard scoreCard;

    /**
     * Package-private, so only ORMLite and this package can build an empty link.
     */
    EntryHasScoreCard() {
    }

    public EntryHasScoreCard(String id) {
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

    public ScoreCard getScoreCard() {
        return scoreCard;
    }

    public void setScoreCard(ScoreCard scoreCard) {
        this.scoreCard = scoreCard;
    }
}
