/*
 * Holds mutable search filters and renders most of them as a query string. The constructor calls
 * resetDefault, so a new instance starts with all filters null and page 1.
 */
package de.brarilin.awards.data.model;

/**
 * SearchParams
 *
 */
public class SearchParams {
    private String mSearchString;
    private Integer mYear;
    private String mCountry;
    private Boolean mGoldAward;
    private String mLang;
    private Integer mPage;
    private String mCountryLong;

    public SearchParams() {
        super();
        resetDefault();
    }

    /**
     * Clears every filter and sets page to 1, but leaves mCountryLong untouched, so a long country
     * name set earlier survives a reset.
     */
    public void resetDefault() {
        this.mSearchString = null;
        this.mYear = null;
        this.mCountry = null;
        this.mGoldAward = null;
        this.mLang = null;
        this.mPage = 1;
    }

    @Override
    public String toString() {
        // Appends values as they are, so unset fields print as null. A fresh instance yields
        // q=null&year=null&country=null&gold=null&lang=null, and neither the page nor mCountryLong
        // appears.
        String query = "";
        query += "q=" + mSearchString;
        query += "&year=" + mYear;
        query += "&country=" + mCountry;
        query += "&gold=" + mGoldAward;
        query += "&lang=" + mLang;
        return query;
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

    public void setLang(String lang) {
        this.mLang = lang;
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

    public void setGoldAward(Boolean goldAward) {
        this.mGoldAward = goldAward;
    }

    public String getmCountryLong() {
        return mCountryLong;
    }

    public void setCountryLong(String countryLong) {
        mCountryLong = countryLong;
    }

}
