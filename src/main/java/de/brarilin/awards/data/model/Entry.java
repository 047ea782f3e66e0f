/*
 * Maps one award entry to a row of the Entries table through ORMLite annotations, keeping each
 * text field as a German and an English column. Annotated fields are persisted. The jury
 * statements, person lists, images, award title, category titles and award id carry no annotation,
 * so ORMLite ignores them, and they stay null or 0 until a caller sets them. The Context overloads
 * read the app.language.code setting through AppSettings, defaulting to en, and pass it to the
 * String overloads. Those return the De field for de, the En field for en and null for any other
 * code.
 */
package de.brarilin.awards.data.model;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.model.Person;

import java.util.List;

/**
 * Entries Model
 *
 */
@DatabaseTable(tableName = "Entries")
public class Entry {
    // ****************************************************
    // Database Table Column fields
    // ****************************************************

    /**
     * Id
     */
    @DatabaseField(id = true, canBeNull = false)
    private Integer id;
    /**
     * Award
     */
    @DatabaseField(foreign = true, canBeNull = false)
    private Award inAward;
    /**
     * Category
     */
    @DatabaseField(foreign = true, canBeNull = false)
    private Category inCategory;
    /**
     * Category TrendRoot
     */
    @DatabaseField(foreign = true, canBeNull = true)
    private Category inTrendroot;
    /**
     * title of / product description, de
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String productDe;
    /**
     * title of / product description, en
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String productEn;
    /**
     * description, de
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionDe;
    /**
     * description, en
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String descriptionEn;
    /**
     * denotation, de
     */
    @DatabaseField
    private String denotationDe;
    /**
     * denotation, en
     */
    @DatabaseField
    private String denotationEn;
    /**
     * URL to Video
     */
    @DatabaseField
    private String videoUrl;
    /**
     * deeplink, de
     */
    @DatabaseField
    private String deeplinkDe;
    /**
     * deeplink, en
     */
    @DatabaseField
    private String deeplinkEn;
    /**
     * is it an gold winner
     */
    @DatabaseField(defaultValue = "false")
    private boolean isGoldAward;
    /**
     * the number of likes
     */
    @DatabaseField(defaultValue = "0")
    private int numberOfLikes;
    /**
     * Is entry set as favorite?
     */
    @DatabaseField(defaultValue = "false")
    private boolean isFavorite;

    @DatabaseField(defaultValue = "false")
    private boolean isStudentAward;

    /**
     * The -1 default belongs only to the table schema. A newly constructed Entry holds 0.0 here
     * until setPriceMoney is called, so an object built in code and a row stored without a value
     * can differ.
     */
    @DatabaseField(defaultValue = "-1")
    private double priceMoney;

    /**
     * Same split as priceMoney: the schema default is -1, while the Java field starts at 0 until
     * setFavoriteTimestamp runs. setFavorite does not touch this value, so the flag and the
     * timestamp must be set separately.
     */
    @DatabaseField(defaultValue = "-1")
    private long favoriteTimestamp;

    /**
     * Not annotated, so it is never written to or loaded from the Entries table; it stays null
     * until setJuryStatement supplies a list.
     */
    private List<JuryStatement> mJuryStatement;

    /**
     * The person and image lists are in-memory only, like mJuryStatement. Each getter hands back
     * the stored reference itself, so changes made through a returned list show up in this Entry.
     */
    private List<Person> mDesigners;
    private List<Person> mProducers;
    private List<Person> mUniversities;
    private List<String> mImages;

    /**
     * getCategoryTitle reads these plain fields, not the foreign inCategory, so category titles
     * are only available after a caller copies them in with the setters.
     */
    private String mAwardTitle;
    private String mCategoryTitleDe;
    private String mCategoryTitleEn;
    /**
     * Plain int kept apart from the foreign inAward; it is 0 until setAwardId is called, and no
     * code here keeps it in step with inAward.
     */
    private int mAwardId;

    /**
     * The id column is declared with id = true rather than generatedId, so ORMLite does not assign
     * it. The caller must set it before the row is created, and it must be non-null because the
     * column is declared canBeNull = false.
     */
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    /**
     * inAward and inCategory are foreign columns, so ORMLite stores only the referenced object's
     * id; both are declared non-null, while inTrendroot may be null.
     */
    public Award getInAward() { return inAward; }
    public void setInAward(Award award) { this.inAward = award; }

    public Category getInCategory() {
        return this.inCategory;
    }
    public void setInCategory(Category category) { this.inCategory = category; }

    public Category getInTrendroot() {
        return this.inTrendroot;
    }
    public void setInTrendroot(Category category) { this.inTrendroot = category; }

    public String getProductDe() {
        return this.productDe;
    }
    public void setProductDe (String title) { this.productDe = title; }

    public String getProductEn() {
        return this.productEn;
    }
    public void setProductEn (String title) { this.productEn = title; }

    public String getDescriptionDe() {
        return this.descriptionDe;
    }
    public void setDescriptionDe(String descriptionDe) { this.descriptionDe = descriptionDe; }

    public String getDescriptionEn() {
        return this.descriptionEn;
    }
    public void setDescriptionEn(String descriptionEn) { this.descriptionEn = descriptionEn; }

    public String getDenotationDe() {
        return this.denotationDe;
    }
    public void setDenotationDe(String denotationDe) {
        this.denotationDe = denotationDe; }

    public String getDenotationEn() {
        return this.denotationEn;
    }
    public void setDenotationEn(String denotationEn) {
        this.denotationEn = denotationEn;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    public String getDeeplinkDe() {
        return deeplinkDe;
    }
    public void setDeeplinkDe(String deeplinkDe) {
        this.deeplinkDe = deeplinkDe;
    }
    public String getDeeplinkEn() {
        return deeplinkEn;
    }
    public void setDeeplinkEn(String deeplinkEn) {
        this.deeplinkEn = deeplinkEn;
    }
    public boolean isGoldAward() {
        return isGoldAward;
    }
    public void setGoldAward(boolean goldAward) {
        isGoldAward = goldAward;
    }
    public int getNumberOfLikes() {
        return numberOfLikes;
    }
    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }
    public boolean isFavorite() {
        return isFavorite;
    }
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
    public boolean isStudentAward() { return isStudentAward; }
    public void setStudentAward(boolean isStudentAward) { this.isStudentAward = isStudentAward; }

    public double getPriceMoney() {
        return priceMoney;
    }
    public void setPriceMoney(double priceMoney) {
        this.priceMoney = priceMoney;
    }


    public List<JuryStatement> getJuryStatement() {
        return mJuryStatement;
    }

    public void setJuryStatement(List<JuryStatement> juryStatement) {
        this.mJuryStatement = juryStatement;
    }

    public List<Person> getDesigners() {
        return mDesigners;
    }
    public void setDesigners(List<Person> designers) {
        this.mDesigners = designers;
    }

    public List<Person> getProducers() {
        return mProducers;
    }
    public void setProducers(List<Person> producers) {
        this.mProducers = producers;
    }

    public List<Person> getUniversities() {
        return mUniversities;
    }
    public void setUniversities(List<Person> universities) {
        this.mUniversities = universities;
    }

    public List<String> getImages() {
        return mImages;
    }
    public void setImages(List<String> images) { this.mImages = images; }
    public String getAwardTitle() { return mAwardTitle; }
    public void setAwardTitle(String awardTitle) { this.mAwardTitle = awardTitle; }

    public String getCategoryTitleDe() { return mCategoryTitleDe; }
    public void setCategoryTitleDe(String categoryTitleDe) { this.mCategoryTitleDe = categoryTitleDe; }

    public String getCategoryTitleEn() { return mCategoryTitleEn; }
    public void setCategoryTitleEn(String categoryTitleEn) { this.mCategoryTitleEn = categoryTitleEn; }

    public int getAwardId() { return mAwardId; }
    public void setAwardId(int awardId) { this.mAwardId = awardId; }

    public long getFavoriteTimestamp() {
        return favoriteTimestamp;
    }

    public void setFavoriteTimestamp(long favoriteTimestamp) {
        this.favoriteTimestamp = favoriteTimestamp;
    }

    /**
     *  ********************************************************************************************
     *  GETTER
     *
     *  ********************************************************************************************
     */
    /**
     * getProduct
     */
    public String getProduct(Context context){
        // Reads the language setting on every call, falling back to en when none is stored, then
        // delegates to getProduct(String).
        String lang = AppSettings.getString(context, "app.language.code", "en");
        return getProduct( lang );
    }

    /**
     * get Product
     */
    public String getProduct(String lang){
        // lang must be non-null, since lang.equals is called on it. Both ifs run, but de and en
        // cannot both match, so at most one assigns: de returns productDe, en returns productEn,
        // and a code such as fr leaves product null.
        String product = null;
        if(lang.equals("de")) product = getProductDe();
        if(lang.equals("en")) product = getProductEn();
        return product;
    }

    /**
     * getDescription
     */
    public String getDescription(Context context){
        String lang = AppSettings.getString(context, "app.language.code", "en");
        return getDescription( lang );
    }

    /**
     * get getDescription
     */
    public String getDescription(String lang){
        // Same selection as getProduct(String): de gives descriptionDe, en gives descriptionEn,
        // anything else gives null, and a null lang throws NullPointerException.
        String description = null;
        if(lang.equals("de")) description = getDescriptionDe();
        if(lang.equals("en")) description = getDescriptionEn();
        return description;
    }

    /**
     * get Denotation
     */
    public String getDenotation(String lang){
        // Has no Context overload, so callers must pass the language code themselves. Matching is
        // exact and case-sensitive, so DE returns null.
        String denotation = null;
        if(lang.equals("de")) denotation = getDenotationDe();
        if(lang.equals("en")) denotation = getDenotationEn();
        return denotation;
    }

    /**
     * getDeeplink
     */
    public String getDeeplink(Context context){
        String lang = AppSettings.getString(context, "app.language.code", "en");
        return getDeeplink( lang );
    }

    /**
     * get Deeplink
     */
    public String getDeeplink(String lang){
        // Returns the per-language deeplink column; like the other selectors, it yields null for
        // an unknown code rather than falling back to English.
        String deeplink = null;
        if(lang.equals("de")) deeplink = getDeeplinkDe();
        if(lang.equals("en")) deeplink = getDeeplinkEn();
        return deeplink;
    }


    /**
     * get Category Title
     */
    public String getCategoryTitle(Context context){
        String lang = AppSettings.getString(context, "app.language.code", "en");
        return getCategoryTitle( lang );
    }

    /**
     * get CategoryTitle
     */
    public String getCategoryTitle(String lang){
        // Selects from mCategoryTitleDe or mCategoryTitleEn, so the result is null if those
        // setters were not called, even when inCategory is set.
        String categoryTitle = null;
        if(lang.equals("de")) categoryTitle = getCategoryTitleDe();
        if(lang.equals("en")) categoryTitle = getCategoryTitleEn();
        return categoryTitle;
    }

}
