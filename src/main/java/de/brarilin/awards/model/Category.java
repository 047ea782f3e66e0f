/*
 * Holds one category of an award as a row of the ORMLite table Categories. It is linked to its
 * Award by a required foreign key and to its parent by the id in inParentCategory, while an older
 * foreign parentCategory field is kept deprecated. Subcategories and the checked flag are not
 * columns; they form an in-memory tree filled through addSubCategory or setSubCategories.
 * Parceling writes the parent, the award and every subcategory along with the category itself, and
 * the Parcel constructor reads them back in the same order, so one parcel carries the whole
 * subtree.
 */
package de.brarilin.awards.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@DatabaseTable(tableName = "Categories")
public class Category implements Parcelable {

    //---------------------------------------------------------------------------------------------
    // CONSTANTS
    //---------------------------------------------------------------------------------------------

    /**
     * Orders categories by their id.
     */
    public static final Comparator<Category> COMPERATOR_PARENT_CATEGORIES_BY_ID = new Comparator<Category>() {

        @Override
        public int compare(Category lhs, Category rhs) {
            // Long.compareTo orders numerically, so id 3 comes before id 12; both ids must be
            // non-null.
            return lhs.getId().compareTo(rhs.getId());
        }
    };

    /**
     * Also used by the Parcel constructor to rebuild each subcategory from the typed list.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {

        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };


    //---------------------------------------------------------------------------------------------
    // PROPERTIES
    //---------------------------------------------------------------------------------------------

    @DatabaseField(id = true, canBeNull = false)
    private Long id;

    /**
     * As a foreign field, ORMLite stores only the referenced category's id in this column; it may
     * be null.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    @Deprecated
    private Category parentCategory;

    /**
     * Parent id as a plain nullable column, written with writeSerializable so that a null parent
     * id stays null after parceling.
     */
    @DatabaseField
    private Long inParentCategory;

    /**
     * The column must hold the id of an award; null is not allowed by the schema.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Award inAward;

    @DatabaseField
    private String titleDe;

    @DatabaseField
    private String titleEn;

    @DatabaseField
    private int numberOfItems;

    @DatabaseField
    @Deprecated
    private String groupId;

    @DatabaseField(defaultValue = "false")
    private boolean isTrendRoot;

    @DatabaseField(defaultValue = "false")
    private boolean isSpecialAward;

    @DatabaseField(defaultValue = "false")
    private boolean isDisziplin;

    /**
     * Not a column: the tree exists only in memory, so categories loaded from the database start
     * with an empty list.
     */
    private List<Category> mSubCategories;

    /**
     * Not a column: kept only in memory and in parcels, and false in every newly constructed
     * object.
     */
    private boolean mIsChecked;


    //---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------------------------------

    public Category() {
        // Both constructors create the list, so addSubCategory works without a prior
        // setSubCategories call.
        mSubCategories = new ArrayList<>();
        mIsChecked = false;
    }

    private Category(Parcel in) {
        mSubCategories = new ArrayList<>();
        mIsChecked = false;
        id = in.readLong();
        // readSerializable returns null when null was written, so the cast keeps a missing parent
        // id as null.
        inParentCategory = (Long) in.readSerializable();
        // Parent and award are read with the class loader of their own type so the nested
        // parcelables can be recreated.
        parentCategory = (Category) ParcelableUtils.readParcelable(in, Category.class.getClassLoader());
        inAward = (Award) ParcelableUtils.readParcelable(in, Award.class.getClassLoader());
        titleDe = ParcelableUtils.readString(in);
        titleEn = ParcelableUtils.readString(in);
        numberOfItems = in.readInt();
        groupId = ParcelableUtils.readString(in);
        isTrendRoot = in.readByte() != 0;
        isSpecialAward = in.readByte() != 0;
        // readTypedList fills the list created above, calling CREATOR once per subcategory, and
        // each of those reads its own subtree.
        in.readTypedList(mSubCategories, CREATOR);
        mIsChecked = in.readByte() != 0;
        isDisziplin = in.readByte() != 0;
    }


    //---------------------------------------------------------------------------------------------
    // GETTERS / SETTERS
    //---------------------------------------------------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Deprecated
    public Category getParentCategory() {
        return this.parentCategory;
    }

    @Deprecated
    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }

    public Award getInAward() {
        return this.inAward;
    }

    public void setInAward(Award relatedAward) {
        this.inAward = relatedAward;
    }

    public String getTitleDe() {
        return this.titleDe;
    }

    public void setTitleDe(String titleDe) {
        this.titleDe = titleDe;
    }

    public String getTitleEn() {
        return this.titleEn;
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

    /**
     * String form of the count; for example, 7 becomes "7".
     */
    public String getNumberOfItemsAsString() {
        return getNumberOfItems() + "";
    }


    @Deprecated
    public String getGroupId() {
        return groupId;
    }

    @Deprecated
    public void setGroupId(String groupID) {
        this.groupId = groupID;
    }

    public boolean isTrendRoot() {
        return isTrendRoot;
    }

    public void setTrendRoot(boolean isTrendRoot) {
        this.isTrendRoot = isTrendRoot;
    }

    public boolean isSpecialAward() {
        return isSpecialAward;
    }

    public void setSpecialAward(boolean isSpecialAward) {
        this.isSpecialAward = isSpecialAward;
    }

    public List<Category> getSubCategories() {
        return mSubCategories;
    }

    public void setSubCategories(List<Category> categories) {
        mSubCategories = categories;
    }

    public void addSubCategory(Category category) {
        mSubCategories.add(category);
    }

    /**
     * Checks for null first because setSubCategories stores whatever list it is given, including
     * null.
     */
    public boolean hasSubCategories() {
        return getSubCategories() != null && !getSubCategories().isEmpty();
    }

    public String getTitle(Context context) {
        return getTitle(AppSettings.getString(context, "app.language.code", "en"));
    }

    /**
     * de and en pick a title field; any other code returns an empty string, and lang must not be
     * null.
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

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public Long getInParentCategory() {
        return inParentCategory;
    }

    public void setInParentCategory(Long inParentCategory) {
        this.inParentCategory = inParentCategory;
    }

    public boolean isDisziplin() {
        return isDisziplin;
    }

    public void setDisziplin(boolean isDisziplin) {
        this.isDisziplin = isDisziplin;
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
        // id is unboxed, so it must be set; the sequence below is exactly what the Parcel
        // constructor reads.
        out.writeLong(id);
        out.writeSerializable(inParentCategory);
        ParcelableUtils.write(out,parentCategory, flags);
        ParcelableUtils.write(out,inAward, flags);
        ParcelableUtils.write(out,titleDe);
        ParcelableUtils.write(out,titleEn);
        out.writeInt(numberOfItems);
        ParcelableUtils.write(out,groupId);
        out.writeByte((byte) (isTrendRoot ? 1 : 0));
        out.writeByte((byte) (isSpecialAward ? 1 : 0));
        // Each subcategory writes itself with this same method, so deep trees are parceled
        // recursively.
        out.writeTypedList(mSubCategories);
        out.writeByte((byte) (mIsChecked ? 1 : 0));
        out.writeByte((byte) (isDisziplin ? 1 : 0));
    }

}
