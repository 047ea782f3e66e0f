/*
 * AwardHasImage is an ORMLite link row joining an Award to an Image. A set of boolean flags
 * records what role the image plays for that award, such as logo variants, a juror group picture
 * or sponsor images. Each flag is stored in its own column, and the key is a caller-supplied
 * string.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Image;

@DatabaseTable(tableName = "AwardsHasImages")
public class AwardHasImage {

    /**
     * String key set through the public constructor or setId; ORMLite does not generate it.
     */
    @DatabaseField(id = true, canBeNull = false)
    private String id;

    /**
     * Both foreign references are required by the schema, so they must be set before the row is
     * inserted.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Award award;

    @DatabaseField(canBeNull = false, foreign = true)
    private Image image;

    /**
     * Each role flag defaults to false in the table, so an image has no role unless a flag is set
     * explicitly.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isGoldLogo;

    @DatabaseField(defaultValue = "false")
    private boolean isStudentLogo;

    @DatabaseField(defaultValue = "false")
    private boolean isLogo;

    @DatabaseField(defaultValue = "false")
    private boolean isJurorGroupImage;

    @DatabaseField(defaultValue = "false")
    private boolean isSponsorImage1;

    @DatabaseField(defaultValue = "false")
    private boolean isSponsorImage2;

    /**
     * Names one constant per flag plus NONE; the flag fields themselves are what get persisted.
     */
    public enum TYPE {GOLD, STUDENT, LOGO, JURORGROUP, SPONSOR1, SPONSOR2, NONE}

    /**
     * Package-private no-argument constructor that ORMLite uses when building rows from query
     * results.
     */
    AwardHasImage() {
    }

    public AwardHasImage(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Award getAward() {
        return award;
    }

    public void setAward(Award award) {
        this.award = award;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isGoldLogo() {
        return isGoldLogo;
    }

    public void setGoldLogo(boolean goldLogo) {
        isGoldLogo = goldLogo;
    }

    public boolean isStudentLogo() {
        return isStudentLogo;
    }

    public void setStudentLogo(boolean studentLogo) {
        isStudentLogo = studentLogo;
    }

    public boolean isLogo() {
        return isLogo;
    }

    public void setLogo(boolean logo) {
        isLogo = logo;
    }

    public boolean isJurorGroupImage() {
        return isJurorGroupImage;
    }

    public void setJurorGroupImage(boolean jurorGroupImage) {
        isJurorGroupImage = jurorGroupImage;
    }

    public boolean isSponsorImage1() {
        return isSponsorImage1;
    }

    public void setSponsorImage1(boolean sponsorImage1) {
        isSponsorImage1 = sponsorImage1;
    }

    public boolean isSponsorImage2() {
        return isSponsorImage2;
    }

    public void setSponsorImage2(boolean sponsorImage2) {
        isSponsorImage2 = sponsorImage2;
    }
}
