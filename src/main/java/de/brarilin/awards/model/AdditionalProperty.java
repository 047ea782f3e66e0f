/*
 * Maps one row of the AdditionalProperties table through ORMLite, holding a title and a value in
 * both German and English.
 */
package de.brarilin.awards.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A titled value of an entry, in German and English.
 */
@DatabaseTable(tableName = "AdditionalProperties")
public class AdditionalProperty {

    /**
     * The primary key is set by the caller, not generated, and must not be null.
     */
    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField
    private String titleDe;

    @DatabaseField
    private String titleEn;

    /**
     * LONG_STRING stores the value in an unbounded text column, so long values are not cut to the
     * default string width.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String valueDe;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String valueEn;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public AdditionalProperty() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getValueDe() {
        return valueDe;
    }

    public void setValueDe(String valueDe) {
        this.valueDe = valueDe;
    }

    public String getValueEn() {
        return valueEn;
    }

    public void setValueEn(String valueEn) {
        this.valueEn = valueEn;
    }
}
