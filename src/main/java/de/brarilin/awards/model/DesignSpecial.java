/*
 * Holds one design special with German and English headline and short text plus an image URL; it
 * has no ORMLite annotations and moves between components only as a Parcelable. The Context
 * overloads read the language code stored under app.language.code, defaulting to en, and pass it
 * to the String overloads, which pick the German or English field. The private Parcel constructor
 * reads the six fields in the same order that writeToParcel writes them, so both must change
 * together.
 */
package de.brarilin.awards.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.brarilin.awards.conf.AppSettings;

public class DesignSpecial implements Parcelable {

    //---------------------------------------------------------------------------------------------
    // CONSTANTS
    //---------------------------------------------------------------------------------------------

    public static final Parcelable.Creator<DesignSpecial> CREATOR = new Parcelable.Creator<DesignSpecial>() {

        @Override
        public DesignSpecial createFromParcel(Parcel in) {
            return new DesignSpecial(in);
        }

        @Override
        public DesignSpecial[] newArray(int size) {
            return new DesignSpecial[size];
        }
    };


    //---------------------------------------------------------------------------------------------
    // PROPERTIES
    //---------------------------------------------------------------------------------------------

    private long mId;

    private String mHeadelineDe;

    private String mHeadelineEn;

    private String mShortTextDe;

    private String mShortTextEn;

    private String mImageUrl;


    //---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------------------------------

    public DesignSpecial() {

    }


    //---------------------------------------------------------------------------------------------
    // GETTERS / SETTERS
    //---------------------------------------------------------------------------------------------

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getHeadelineDe() {
        return mHeadelineDe;
    }

    public void setHeadelineDe(String headeLineDe) {
        mHeadelineDe = headeLineDe;
    }

    public String getHeadelineEn() {
        return mHeadelineEn;
    }

    public void setHeadelineEn(String headelineEn) {
        mHeadelineEn = headelineEn;
    }

    public String getShortTextDe() {
        return mShortTextDe;
    }

    public void setShortTextDe(String shortTextDe) {
        mShortTextDe = shortTextDe;
    }

    public String getShortTextEn() {
        return mShortTextEn;
    }

    public void setShortTextEn(String shortTextEn) {
        mShortTextEn = shortTextEn;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getHeadeline(Context context) {
        return getHeadeline(AppSettings.getString(context, "app.language.code", "en"));
    }

    /**
     * Starts from the empty string, so a code other than de or en yields ""; de or en returns the
     * field, which may be null if it was never set. lang must not be null.
     */
    public String getHeadeline(String lang) {
        String result = "";

        if (lang.equals("de")) {
            result = this.getHeadelineDe();
        }
        if (lang.equals("en")) {
            result = this.getHeadelineEn();
        }

        return result;
    }

    public String getShortText(Context context) {
        return getShortText(AppSettings.getString(context, "app.language.code", "en"));
    }

    /**
     * Same rule as getHeadeline(String): only de and en select a field, and any other code gives
     * the empty string.
     */
    public String getShortText(String lang) {
        String result = "";

        if (lang.equals("de")) {
            result = this.getShortTextDe();
        }
        if (lang.equals("en")) {
            result = this.getShortTextEn();
        }

        return result;
    }


    //---------------------------------------------------------------------------------------------
    // PARCELABLE METHODS
    //---------------------------------------------------------------------------------------------


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // mId goes first as a long, then the five strings; any change to this order needs the same
        // change in the Parcel constructor.
        out.writeLong(mId);
        out.writeString(mHeadelineDe);
        out.writeString(mHeadelineEn);
        out.writeString(mShortTextDe);
        out.writeString(mShortTextEn);
        out.writeString(mImageUrl);

    }

    /**
     * Mirrors writeToParcel field by field; readString returns null for any string that was
     * written as null.
     */
    private DesignSpecial(Parcel in) {
        this.mId = in.readLong();
        this.mHeadelineDe = in.readString();
        this.mHeadelineEn = in.readString();
        this.mShortTextDe = in.readString();
        this.mShortTextEn = in.readString();
        this.mImageUrl = in.readString();
    }

}
