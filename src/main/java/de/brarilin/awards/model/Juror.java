/*
 * Juror is a persisted and parcelable jury member with German and English descriptions, three
 * attached images and a list of awards. ORMLite stores only the annotated columns. The images and
 * award list are held in memory and carried in the Parcel, so callers must fill them after loading
 * from the database. getDescription picks a language column from a code, either given directly or
 * read from app settings. Jurors sort by upper-cased last name, and getFirstLetterOfLastName
 * supplies the matching initial.
 */
package de.brarilin.awards.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Jurors")
public class Juror implements Comparable<Juror>, Parcelable {

    private final String TAG = Juror.class.getSimpleName();

    /**
     * With id = true and no generation flag, ORMLite expects the caller to assign this key before
     * inserting.
     */
    @DatabaseField(id = true, canBeNull = false)
    private Integer id;

    /**
     * As a foreign field, ORMLite stores only the award's id in this column; without auto-refresh,
     * a loaded Award has only its id filled.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Award inAward;

    @DatabaseField
    private String name;

    @DatabaseField
    private String firstName;

    /**
     * LONG_STRING maps to a text column suited to descriptions longer than a normal string column.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionDe;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionEn;

    @DatabaseField
    private int year;

    private Image mMainImage;
    private Image mImage1;
    private Image mImage2;

    /**
     * Starts as an empty list so containsAwardId and the Parcel constructor can use it without a
     * null check; setAwards replaces the list object itself.
     */
    private List<Award> mAwards = new ArrayList<>();


    public Juror() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Award getInAward() {
        return inAward;
    }

    public void setInAward(Award inAward) {
        this.inAward = inAward;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getDescriptionDe() {
        return descriptionDe;
    }

    public void setDescriptionDe(String descriptionDe) {
        this.descriptionDe = descriptionDe;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Image getMainImage() {
        return mMainImage;
    }

    public void setMainImage(Image mainImage) {
        this.mMainImage = mainImage;
    }

    public Image getImage1() {
        return mImage1;
    }

    public void setImage1(Image image1) {
        this.mImage1 = image1;
    }

    public Image getImage2() {
        return mImage2;
    }

    public void setImage2(Image image2) {
        this.mImage2 = image2;
    }

    public String getDescription(Context c) {
        // Passes "en" as the fallback when no language code is stored in the settings.
        return getDescription(AppSettings.getString(c, "app.language.code", "en"));
    }

    /**
     * Only "de" and "en" are matched, and matching is case-sensitive; for example "de" returns
     * descriptionDe, while "DE" or "fr" returns null.
     */
    public String getDescription(String languageCode) {
        String desc = null;
        if( languageCode.equals("de") ) desc = getDescriptionDe();
        if( languageCode.equals("en") ) desc = getDescriptionEn();
        return desc;
    }

    public List<Award> getAwards() {
        return mAwards;
    }

    /**
     * Linear scan that compares with equals, so boxed ids outside the Integer cache range still
     * match; an empty list returns false.
     */
    public boolean containsAwardId(Integer awardId) {
        for(Award award: getAwards()) {
            if( award.getId().equals(awardId) ) return true;
        }
        return false;
    }

    public void setAwards(List<Award> awards) {
        this.mAwards = awards;
    }

    /**
     * Compares upper-cased copies, so "müller" and "Müller" rank equal; both names must be
     * non-null.
     */
    @Override
    public int compareTo(Juror another) {
        return getName().toUpperCase().compareTo(another.getName().toUpperCase());
    }

    /**
     * Returns the first character as stored, not upper-cased; the name must be non-null and at
     * least one character long.
     */
    public String getFirstLetterOfLastName() {
        return getName().substring(0,1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must read the fields in exactly this order and with matching types,
     * or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(inAward, flags);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(descriptionDe);
        dest.writeString(descriptionEn);
        dest.writeInt(year);
        dest.writeParcelable(mMainImage, flags);
        dest.writeParcelable(mImage1, flags);
        dest.writeParcelable(mImage2, flags);
        dest.writeTypedList(mAwards);
    }

    private Juror(Parcel in) {
        this.id = in.readInt();
        this.inAward = in.readParcelable(Award.class.getClassLoader());
        this.name = in.readString();
        this.firstName = in.readString();
        this.descriptionDe = in.readString();
        this.descriptionEn = in.readString();
        this.year = in.readInt();
        this.mMainImage = in.readParcelable(Image.class.getClassLoader());
        this.mImage1 = in.readParcelable(Image.class.getClassLoader());
        this.mImage2 = in.readParcelable(Image.class.getClassLoader());
        // readTypedList fills the list that the field initializer has already created, because
        // initializers run before this constructor body.
        in.readTypedList(mAwards, Award.CREATOR);
    }

    public static final Creator<Juror> CREATOR = new Creator<Juror>() {
        public Juror createFromParcel(Parcel source) {
            return new Juror(source);
        }
        public Juror[] newArray(int size) {
            return new Juror[size];
        }
    };

}
