/*
 * Year is an ORMLite table whose single column is the year number, used directly as the primary
 * key.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Years")
public class Year {

    @DatabaseField(id = true, canBeNull = false)
    public int id;

    Year() {
    }

    public Year(int ofYear) {
        this();
        this.id = ofYear;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
