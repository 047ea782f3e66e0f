/*
 * Maps one row of the Persons table and is Parcelable, so the same object can be stored through
 * ORMLite and passed between Android components. The country is a foreign reference. The database
 * saves it as the country's id, and a parcel carries it as a nested Parcelable. The private Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package de.brarilin.awards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One address block of an entry: the people's names, a company or university, its city and
 * country. The country carries only its short code.
 */
@DatabaseTable(tableName = "Persons")
public class Person implements Parcelable {

    /**
     * The role a person has for an entry.
     */
    public enum TYPE {UNIVERSITY, DESIGNER, PRODUCER}

    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {

        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField
    private String city;

    @DatabaseField
    private String company;

    /**
     * foreign = true keeps only the country's id in this table; the Country object itself must be
     * saved through its own table.
     */
    @DatabaseField(foreign = true)
    private Country country;

    /**
     * LONG_STRING allows text longer than the default string column, since the names of several
     * people may be held here.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String persons;

    public Person() {
    }

    private Person(Parcel in) {
        id = in.readString();
        city = in.readString();
        company = in.readString();
        // The Country class loader is passed so the nested Parcelable's class can be found.
        // Reading must follow the write order: id, city, company, country, persons.
        country = in.readParcelable(Country.class.getClassLoader());
        persons = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(city);
        dest.writeString(company);
        dest.writeParcelable(country, flags);
        dest.writeString(persons);
    }
}
