package de.brarilin.awards.data.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;

/*
 * Entity class to map the countries in the DB
 * 
 */
@DatabaseTable(tableName = "Countries")
public class Country implements Comparable<Country> {
	
	/**
	 * The short country code is the primary key, so it must be unique and non-null.
	 */
	@DatabaseField(canBeNull = false, id = true)
	private String countryShort;
	
	@DatabaseField
	private String countryLongDe;
	
	@DatabaseField
	private String countryLongEn;
	
	public String getCountryShort() {
		return countryShort;
	}

	public void setCountryShort(String countryShort) {
		this.countryShort = countryShort;
	}

	public String getCountryLongDe() {
		return countryLongDe;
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

	// country long name depending on the language settings
	public String getCountryLong(Context context) {
		return getCountryLong(AppSettings.getString(context, "app.language.code", "en"));
	}

	/**
	 * @param  lang  Language code (ISO-639).
	 * @return  Returns the country long name in the given language,
	 * 			null for languages other than 'de' and 'en'
	 */
	public String getCountryLong(String lang) {
		
		// Unlike the title getters in Award and Category, unsupported languages return null here,
		// not an empty string.
		String result = null;
		
		if (lang.equals("de"))
			result = getCountryLongDe();
		
		if (lang.equals("en"))
			result = getCountryLongEn();

		return result;
		
	}
	
	// implement the comparable interface
	// use DE for the comparison
	@Override
	public int compareTo(Country other) {

		// Sorting always uses the German name, whatever the app language is. Upper-casing both
		// names makes the comparison ignore case. A null German name on either side throws a
		// NullPointerException.
		return this.getCountryLongDe().toUpperCase().compareTo(other.getCountryLongDe().toUpperCase());
		
	}

}
