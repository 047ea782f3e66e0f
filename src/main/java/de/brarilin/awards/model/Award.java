/*
 * Holds one award as a row of the ORMLite table Awards, together with image URLs and an image list
 * that have no @DatabaseField and so live only in memory and in parcels. The language-aware
 * getters read the code stored under app.language.code in AppSettings, defaulting to en, and pick
 * the German or English field. getDescription(Context) adds fallback texts from string resources
 * when no description is set. compareTo orders awards by sortIndex, and the private Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package de.brarilin.awards.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Awards")
public class Award implements Comparable<Award>, Parcelable {

    //---------------------------------------------------------------------------------------------
    // CONSTANTS
    //---------------------------------------------------------------------------------------------

    public static final String TAG = Award.class.getSimpleName();

    /**
     * State value 0; setState takes any int, so nothing in this class limits state to these two
     * constants.
     */
    public static final int STATE_DISABLED = 0;

    public static final int STATE_ENABLED = 1;

    /**
     * Provides the Parcelable functionality
     */
    public static final Creator<Award> CREATOR = new Creator<Award>() {

        // Rebuilds an award through the private constructor, which reads the fields in
        // writeToParcel order.
        @Override
        public Award createFromParcel(Parcel in) {
            return new Award(in);
        }

        @Override
        public Award[] newArray(int size) {
            return new Award[size];
        }
    };


    //---------------------------------------------------------------------------------------------
    // PROPERTIES
    //---------------------------------------------------------------------------------------------

    @DatabaseField(id = true, canBeNull = false)
    private Integer id;

    /**
     * German and English titles are separate columns; getTitle picks one of them by language code.
     */
    @DatabaseField
    private String titleDe;

    @DatabaseField
    private String titleEn;

    /**
     * LONG_STRING makes ORMLite use a long text column, so descriptions are not held to the size
     * of a normal string column.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionDe;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionEn;

    @DatabaseField
    private int year;

    /**
     * Rows stored without a value for this column get false from the database default.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isStudentAward;

    @DatabaseField
    private long lastChanged;

    /**
     * Not a database column: ORMLite never stores this URL, so it is kept only while the object
     * lives and when it is parceled, like the other image fields below.
     */
    private String mGoldLogo;

    private String mAwardLogo;

    private String mJurorGroupImage;

    private String mSponsorImage1;

    private String mSponsorImage2;

    @DatabaseField
    private int state;

    /**
     * The only value compareTo looks at when ordering awards.
     */
    @DatabaseField
    private int sortIndex;

    /**
     * Starts as an empty list so the Parcel constructor has a list for readStringList to fill; it
     * is not a database column either.
     */
    private List<String> mImages = new ArrayList<String>();


    //---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------------------------------

    public Award() {
    }

    private Award(Parcel in) {
        // Reads must follow writeToParcel step for step, because a Parcel holds no field names;
        // swapping two reads shifts every later value.
        id = in.readInt();
        titleDe = ParcelableUtils.readString(in);
        titleEn = ParcelableUtils.readString(in);
        descriptionDe = ParcelableUtils.readString(in);
        descriptionEn = ParcelableUtils.readString(in);
        year = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isStudentAward = in.readByte() != 0;
        lastChanged = in.readLong();
        mGoldLogo = ParcelableUtils.readString(in);
        mAwardLogo = ParcelableUtils.readString(in);
        mJurorGroupImage = ParcelableUtils.readString(in);
        mSponsorImage1 = ParcelableUtils.readString(in);
        mSponsorImage2 = ParcelableUtils.readString(in);
        state = in.readInt();
        // readStringList fills mImages, which the field initializer has already created before
        // this constructor body runs.
        in.readStringList(mImages);
        sortIndex = in.readInt();
    }


    //---------------------------------------------------------------------------------------------
    // GETTERS / SETTERS
    //---------------------------------------------------------------------------------------------

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitleDe() {
        return titleDe;
    }

    public void setTitleDe(String titleDe) {
        this.titleDe = titleDe;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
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

    public boolean isStudentAward() {
        return isStudentAward;
    }

    public void setStudentAward(boolean isStudentAward) {
        this.isStudentAward = isStudentAward;
    }

    public void setGoldLogo(String logoUrl) {
        mGoldLogo = logoUrl;
    }

    public String getGoldLogo() {
        return mGoldLogo;
    }

    public void setAwardLogo(String url) {
        mAwardLogo = url;
    }

    public String getAwardLogo() {
        return mAwardLogo;
    }

    public void setJurorGroupImage(String url) {
        mJurorGroupImage = url;
    }

    public String getJurorGroupImage() {
        return mJurorGroupImage;
    }

    /**
     * True only when the URL is set and is not the empty string; both sponsor images use the same
     * test.
     */
    public boolean hasJurorGroupImage() {
        return getJurorGroupImage() != null && !getJurorGroupImage().equals("");
    }

    public void setImages(List<String> images) {
        mImages = images;
    }

    public List<String> getImages() {
        return mImages;
    }

    public long getLastChanged() {
        return lastChanged;
    }

    public void setLastChanged(long lastChanged) {
        this.lastChanged = lastChanged;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getDescription(Context context) {
        // getDescription(String) yields the empty string for a language code other than de or en,
        // which also sends that case into the fallback below.
        String description = getDescription(AppSettings.getString(context, "app.language.code", "en"));

        // fall back to the built-in texts if no description is set
        if (description == null || description.equals("")) {
            // The fallback matches substrings of the German title in this order. A title
            // containing several keywords gets the first match. If none matches, the
            // description is returned as it is.
            if (getTitleDe().contains("packaging")) {
                description = context.getResources().getString(R.string.home_award_text_packaging);
            } else if (getTitleDe().contains("communication")) {
                description = context.getResources().getString(R.string.home_award_text_communication);
            } else if (getTitleDe().contains("product")) {
                description = context.getResources().getString(R.string.home_award_text_product);
            }
        }

        return description;
    }

    /**
     * Picks descriptionDe for de and descriptionEn for en; any other code, such as fr, keeps the
     * new empty string. A chosen field that was never set gives null, and lang must not be null
     * because equals is called on it.
     */
    public String getDescription(String lang) {
        String result = new String();

        if (lang.equals("de")) {
            result = this.getDescriptionDe();
        }
        if (lang.equals("en")) {
            result = this.getDescriptionEn();
        }

        return result;
    }

    public String getTitle(Context context) {
        return getTitle(AppSettings.getString(context, "app.language.code", "en"));
    }

    /**
     * Same selection as getDescription(String): de and en choose a field, and any other code
     * returns an empty string.
     */
    public String getTitle(String lang) {
        String result = new String();

        if (lang.equals("de")) {
            result = this.getTitleDe();
        }
        if (lang.equals("en")) {
            result = this.getTitleEn();
        }

        return result;
    }

    public String getSponsorImage1() {
        return mSponsorImage1;
    }

    public void setSponsorImage1(String image) {
        mSponsorImage1 = image;
    }

    public boolean hasSponsorImage1() {
        return getSponsorImage1() != null && !getSponsorImage1().equals("");
    }

    public String getSponsorImage2() {
        return mSponsorImage2;
    }

    public void setSponsorImage2(String image) {
        mSponsorImage2 = image;
    }

    public boolean hasSponsorImage2() {
        return getSponsorImage2() != null && !getSponsorImage2().equals("");
    }

    //---------------------------------------------------------------------------------------------
    // OVERRIDDEN METHODS
    //---------------------------------------------------------------------------------------------

    @Override
    public int compareTo(Award award) {
        // Compares with < and > instead of subtracting, so extreme values cannot overflow:
        // sortIndex 2 against 5 gives -1, 5 against 2 gives 1, and equal indexes give 0.
        return getSortIndex() < award.getSortIndex() ? -1 : (getSortIndex() > award.getSortIndex()) ? 1 : 0;
    }


    //---------------------------------------------------------------------------------------------
    // PARCELABLE METHODS
    //---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // id is unboxed here, so the Integer must be set before parceling; the order of the writes
        // below is what the Parcel constructor reads back.
        out.writeInt(id);
        ParcelableUtils.write(out, titleDe);
        ParcelableUtils.write(out, titleEn);
        ParcelableUtils.write(out, descriptionDe);
        ParcelableUtils.write(out, descriptionEn);
        out.writeInt(year);
        out.writeByte((byte) (isStudentAward ? 1 : 0));
        out.writeLong(lastChanged);
        ParcelableUtils.write(out, mGoldLogo);
        ParcelableUtils.write(out, mAwardLogo);
        ParcelableUtils.write(out, mJurorGroupImage);
        ParcelableUtils.write(out, mSponsorImage1);
        ParcelableUtils.write(out, mSponsorImage2);
        out.writeInt(state);
        // The image list sits between state and sortIndex, the same position in which the
        // constructor reads it.
        out.writeStringList(mImages);
        out.writeInt(sortIndex);
    }
}
