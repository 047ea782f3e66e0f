/*
 * Maps one row of the ORMLite table "Categories": each category belongs to an award and may point
 * to a parent category through a self-referencing foreign key, so rows form a tree. The
 * sub-category list and the checked flag carry no DatabaseField annotation, so they are never
 * stored and must be set by callers after loading. getTitle reads the language code from
 * AppSettings, defaulting to "en", and picks the matching stored title.
 */
package de.brarilin.awards.data.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;

import java.util.List;

/*
 * Entity class to map the categories/submissions in the DB
 * 
 */
@DatabaseTable(tableName = "Categories")
public class Category {
	
	/**
	 * Declared with id rather than generatedId, so ORMLite does not assign this key and it must be
	 * set before the row is created.
	 */
	@DatabaseField(canBeNull = false, id = true)
    private Integer id;

	/**
	 * Null is allowed for a category without a parent; the column holds only the parent's id, not
	 * its other fields.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	private Category parentCategory;
	
	@DatabaseField(canBeNull = false, foreign = true)
	private Award inAward;
	
	@DatabaseField
	private String titleDe;
	
	@DatabaseField
	private String titleEn;
	
	@DatabaseField
    private int numberOfItems;
	
	@DatabaseField
	private String groupId;
	
	/**
	 * The default value applies at the database level when a row is inserted without this column.
	 */
	@DatabaseField(defaultValue = "false")
	private boolean isTrendRoot;

    /**
     * This field is not persisted and stays null until setSubCategories is called, so callers must
     * check before iterating it.
     */
    private List<Category> mSubCategories;

	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Category getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(Category parentCategory) {
		this.parentCategory = parentCategory;
	}
	
	public Award getInAward() {
		return inAward;
	}

	public void setInAward(Award inAward) {
		this.inAward = inAward;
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

	public int getNumberOfItems() {
		return numberOfItems;
	}

	public void setNumberOfItems(int numberOfItems) {
		this.numberOfItems = numberOfItems;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isTrendRoot() {
		return isTrendRoot;
	}

	public void setTrendRoot(boolean isTrendRoot) {
		this.isTrendRoot = isTrendRoot;
	}

	public List<Category> getSubCategories() {
		return mSubCategories;
	}

	public void setSubCategories(List<Category> subCategories) {
		this.mSubCategories = subCategories;
	}

	// title depending on the language settings
	public String getTitle(Context context) {
		return getTitle(AppSettings.getString(context, "app.language.code", "en"));
	}

	// title in the given language, empty for languages other than 'de' and 'en'
	public String getTitle(String lang) {

		// Starts as an empty string, so any language code other than "de" or "en" returns ""
		// rather than null; for example, "fr" gives "". A null code throws a NullPointerException
		// at the first equals call.
		String result = new String();

		if (lang.equals("de"))
			result = getTitleDe();

		if (lang.equals("en"))
			result = getTitleEn();

		return result;
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	/**
	 * This field is not persisted, so every new or freshly loaded instance starts unchecked.
	 */
	private boolean mIsChecked = false;

	public void setChecked(boolean checked) {
		mIsChecked = checked;
	}

}
