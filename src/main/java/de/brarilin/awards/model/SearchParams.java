/*
 * SearchParams holds a mutable set of search filters (query text, year, country, gold flag,
 * language) plus a page number, and can pass through Android Parcels. resetDefault clears the
 * filters, and both the constructor and callers use it. toString joins the filters into a
 * query-style string. Parcel writing and reading follow one fixed field order.
 */
package de.brarilin.awards.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchParams implements Parcelable {

    private String mSearchString;
    /**
     * These are boxed types so that null can stand for a filter that is not set; the Parcel code
     * preserves that null.
     */
    private Integer mYear;
    private String mCountry;
    private String mCountryLong;
    private Boolean mGoldAward;
    private String mLang;
    private Integer mPage;

    public SearchParams() {
        resetDefault();
    }

    /**
     * The filters become null and the page returns to 1; mCountryLong is not touched here.
     */
    public void resetDefault() {
        mSearchString = null;
        mYear = null;
        mCountry = null;
        mGoldAward = null;
        mLang = null;
        mPage = 1;
    }

    /**
     * Null values appear as the text "null"; after resetDefault, the result is
     * "q=null&year=null&country=null&gold=null&lang=null". Page and mCountryLong are not included.
     */
    public String toString() {
        String s = "";
        s += "q=" + mSearchString;
        s += "&year=" + mYear;
        s += "&country=" + mCountry;
        s += "&gold=" + mGoldAward;
        s += "&lang=" + mLang;
        return s;
    }

    public Integer getPage() {
        return mPage;
    }

    public void setPage(Integer mPage) {
        this.mPage = mPage;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String mLang) {
        this.mLang = mLang;
    }

    public String getSearchString() {
        return mSearchString;
    }

    public void setSearchString(String mSearchString) {
        this.mSearchString = mSearchString;
    }

    public Integer getYear() {
        return mYear;
    }

    public void setYear(Integer mYear) {
        this.mYear = mYear;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public Boolean isGoldAward() {
        return mGoldAward;
    }

    public void setGoldAward(Boolean mGoldAward) {
        this.mGoldAward = mGoldAward;
    }

    public String getmCountryLong() {
        return mCountryLong;
    }

    public void setCountryLong(String countryLong) {
        this.mCountryLong = countryLong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used for the boxed Integer and Boolean fields because it records null, whereas
     * writeInt on a null Integer would fail on unboxing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSearchString);
        dest.writeValue(this.mYear);
        dest.writeString(this.mCountry);
        dest.writeString(this.mCountryLong);
        dest.writeValue(this.mGoldAward);
        dest.writeString(this.mLang);
        dest.writeValue(this.mPage);
    }

    /**
     * Reads fields in writeToParcel's order; readValue returns Object, so each boxed value is cast
     * back, and null stays null.
     */
    private SearchParams(Parcel in) {
        this.mSearchString = in.readString();
        this.mYear = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mCountry = in.readString();
        this.mCountryLong = in.readString();
        this.mGoldAward = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mLang = in.readString();
        this.mPage = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        public SearchParams createFromParcel(Parcel source) {
            return new SearchParams(source);
        }

        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };

}
