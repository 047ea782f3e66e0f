/*
 * Maps a juror to a row of the Jurors table through ORMLite, linked by a non-null foreign key to
 * an Award and holding name, first name, year and a German and English description. The three
 * Image fields have no annotation, so they are not persisted and stay null until set.
 * getDescription(Context) reads the app.language.code setting, defaulting to en, and delegates to
 * the String overload. compareTo and getFirstLetterOfLastName both work from the name field.
 */
package de.brarilin.awards.data.model;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.model.Image;

/**
 * Juror Model
 *
 */
@DatabaseTable(tableName = "Jurors")
public class Juror implements Comparable<Juror> {

    private final String TAG = Juror.class.getSimpleName();

    // ****************************************************
    // Database Columns
    // ****************************************************

    @DatabaseField(id = true, canBeNull = false)
    private Integer id;
    @DatabaseField(foreign = true, canBeNull = false)
    private Award inAward;
    @DatabaseField
    private String name;
    @DatabaseField
    private String firstName;
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionDe;
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionEn;
    @DatabaseField
    private int year;

    private Image mMainImage;
    private Image mImage1;
    private Image mImage2;

    public Integer getId() {
        return this.id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Award getInAward() { return this.inAward; }
    public void setInAward(Award award) { this.inAward = award; }
    public String getName(){
        return this.name;
    }
    public void setName(String name) { this.name = name; }
    public String getFirstName(){
        return this.firstName;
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
    public void setMainImage(Image mainImage) { this.mMainImage = mainImage; }

    public Image getImage1() {
        return mImage1;
    }
    public void setImage1(Image image1) { this.mImage1 = image1; }

    public Image getImage2() {
        return mImage2;
    }
    public void setImage2(Image image2) { this.mImage2 = image2; }


    /**
     *  ********************************************************************************************
     *  GETTER
     *
     *  ********************************************************************************************
     */
    /**
     * getDescription
     */
    public String getDescription(Context context){
        String lang = AppSettings.getString(context, "app.language.code", "en");
        return getDescription( lang );
    }

    /**
     * get description
     */
    public String getDescription(String lang){
        // Returns descriptionDe for de, descriptionEn for en and null for any other code; a null
        // lang throws NullPointerException.
        String description = null;
        if(lang.equals("de")) description = getDescriptionDe();
        if(lang.equals("en")) description = getDescriptionEn();
        return description;
    }

    @Override
    public int compareTo(Juror another) {
        // Orders by name alone after upper-casing both sides, so abel and Baker compare as ABEL
        // and BAKER, and abel sorts first. First names are ignored, so two jurors with the same
        // name compare as 0. A null name throws NullPointerException.
        return this.getName().toUpperCase().compareTo(another.getName().toUpperCase());
    }

    public String getFirstLetterOfLastName(){
        // Takes the first character of name as stored, without upper-casing, so its case can
        // differ from the ordering used in compareTo; an empty name throws
        // StringIndexOutOfBoundsException.
        return this.getName().substring(0,1);
    }

}
