/*
 * Holds one country as a row of the ORMLite table Countries, keyed by its short code, with stored
 * German and English long names. Names come either from those columns, chosen by the
 * app.language.code setting, or from Java's Locale display names computed from the short code.
 * Countries sort by their German long name without regard to case, and parceling moves the three
 * strings in a fixed order.
 */
package de.brarilin.awards.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;

import java.util.Locale;

@DatabaseTable(tableName = "Countries")
public class Country implements Comparable<Country>, Parcelable {

    //---------------------------------------------------------------------------------------------
    // CONSTANTS
    //---------------------------------------------------------------------------------------------

    public static final Creator<Country> CREATOR = new Creator<Country>() {

        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };


    //---------------------------------------------------------------------------------------------
    // PROPERTIES
    //---------------------------------------------------------------------------------------------

    @DatabaseField(id = true, canBeNull = false)
    private String countryShort;

    @DatabaseField
    private String countryLongDe;

    @DatabaseField
    private String countryLongEn;


    //---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------------------------------

    public Country() {

    }

    /**
     * Builds a Locale with an empty language and the short code as its country, then asks for that
     * country's display name in lang or, when lang is null, in the default locale's language. If
     * any exception occurs, for instance a null short code, the raw short code is returned
     * instead.
     */
    public String getCountryFromShort(@Nullable String lang) {
        String displayCountry;
        try {
            Locale l = new Locale("", getCountryShort());
            displayCountry = l.getDisplayCountry(new Locale(lang == null ? Locale.getDefault().getLanguage() :  lang));
        }
        catch (Exception e) {
            displayCountry = getCountryShort();
        }
        return displayCountry;
    }

    //---------------------------------------------------------------------------------------------
    // GETTERS / SETTERS
    //---------------------------------------------------------------------------------------------

    public String getCountryShort() {
        return this.countryShort;
    }

    public void setCountryShort(String countryShort) {
        this.countryShort = countryShort;
    }

    public String getCountryLongDe() {
        return this.countryLongDe;
    }

    public void setCountryLongDe(String countryLongDe) {
        this.countryLongDe = countryLongDe;
    }

    public String getCountryLongEn() {
        return countryLongEn;
    }

    public void setCountryLongEn(String countryLongEn) {
        this.countryLongEn = countryLongEn;
    }

    public String getCountryLong(Context context) {
        return getCountryLong(AppSettings.getString(context, "app.language.code", "en"));
    }

    /**
     * Starts from null, so a code other than de or en returns null rather than an empty string;
     * lang must not be null.
     */
    public String getCountryLong(String lang) {
        String result = null;

        if (lang.equals("de")) {
            result = this.getCountryLongDe();
        }

        if (lang.equals("en")) {
            result = this.getCountryLongEn();
        }

        return result;
    }

    //---------------------------------------------------------------------------------------------
    // OVERRIDDEN METHODS
    //---------------------------------------------------------------------------------------------

    @Override
    public int compareTo(Country country) {
        // Both German names are upper-cased before comparing so case differences do not change the
        // order; the English name plays no part.
        return this.getCountryLongDe().toUpperCase().compareTo(country.getCountryLongDe().toUpperCase());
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
        // Three strings in fixed order; the private Parcel constructor reads them back in the same
        // order.
        out.writeString(countryShort);
        out.writeString(countryLongDe);
        out.writeString(countryLongEn);
    }

    private Country(Parcel in) {
        this.countryShort = in.readString();
        this.countryLongDe = in.readString();
        this.countryLongEn = in.readString();
    }

}
