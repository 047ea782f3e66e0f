/*
 * Maps one row of an ORMLite join table that links a juror to an image, with three boolean columns
 * that mark the image's role.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Image;
import de.brarilin.awards.model.Juror;

/**
 * Link table between a juror and an image. The flags tell which of the juror's three image slots
 * the image fills.
 */
@DatabaseTable(tableName = "JurorsHasImages")
public class JurorHasImage {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField(canBeNull = false, foreign = true)
    private Juror juror;

    @DatabaseField(canBeNull = false, foreign = true)
    private Image image;

    /**
     * The three flags are independent columns and nothing in this class keeps them exclusive, so a
     * row may have none, one or several of them set.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isMain;

    @DatabaseField(defaultValue = "false")
    private boolean isImage1;

    @DatabaseField(defaultValue = "false")
    private boolean isImage2;

    /**
     * TYPE has one constant per flag; this class itself neither reads nor sets it.
     */
    public enum TYPE {MAIN, IMAGE1, IMAGE2}

    JurorHasImage() {
    }

    /**
     * The id is given by the caller and has no setter.
     */
    public JurorHasImage(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Juror getJuror() {
        return juror;
    }

    public void setJuror(Juror juror) {
        this.juror = juror;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isImage1() {
        return isImage1;
    }

    public void setImage1(boolean image1) {
        isImage1 = image1;
    }

    public boolean isImage2() {
        return isImage2;
    }

    public void setImage2(boolean image2) {
        isImage2 = image2;
    }
}
