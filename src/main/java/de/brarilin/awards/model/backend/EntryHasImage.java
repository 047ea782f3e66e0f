/*
 * Maps one row of an ORMLite join table that links an entry to an image, with a flag that tells
 * whether the image is a winner image.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Image;

/**
 * Link table between an entry and an image. A winner image comes from the entry's student images,
 * any other one from its gallery.
 */
@DatabaseTable(tableName = "EntriesHasImages")
public class EntryHasImage {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField(canBeNull = false, foreign = true)
    private Entry entry;

    @DatabaseField(canBeNull = false, foreign = true)
    private Image image;

    /**
     * defaultValue sets the column default in the table; the Java field itself is false until set.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isWinner;

    public enum TYPE {IMAGE, WINNER}

    /**
     * ORMLite uses this package-private constructor to read rows; callers create a link with the
     * id constructor.
     */
    EntryHasImage() {
    }

    public EntryHasImage(String id) {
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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isWinner() {
        return isWinner;
    }

    public void setWinner(boolean winner) {
        isWinner = winner;
    }
}
