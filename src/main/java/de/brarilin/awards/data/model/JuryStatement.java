/*
 * Maps a jury statement to a row of the JuryStatements table, keyed by a String id and holding the
 * full text in German and English. getFullText(Context) reads the app.language.code setting,
 * defaulting to en, and passes it to getFullText(String).
 */
package de.brarilin.awards.data.model;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;

/**
 * Jury Statement Model
 *
 */
@DatabaseTable(tableName = "JuryStatements")
public class JuryStatement {

    // ****************************************************
    // Database Columns
    // ****************************************************
    @DatabaseField(id = true, canBeNull = false)
    private String id;
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String fullTextDe;
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String fullTextEn;

    /**
     * The String key is declared id = true, so the caller supplies it and ORMLite does not
     * generate one.
     */
    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getFullTextDe() {
        return fullTextDe;
    }
    public void setFullTextDe(String fullTextDe) {
        this.fullTextDe = fullTextDe;
    }
    public String getFullTextEn() {
        return fullTextEn;
    }
    public void setFullTextEn(String fullTextEn) {
        this.fullTextEn = fullTextEn;
    }

    /**
     * Get full text
     */
    public String getFullText(Context context){
        String lang = AppSettings.getString(context, "app.language.code", "en");
        return getFullText( lang );
    }

    /**
     * Get full text
     */
    public String getFullText(String lang){
        // de picks fullTextDe, en picks fullTextEn, and any other code returns null; a null lang
        // throws NullPointerException.
        String description = null;
        if(lang.equals("de")) description = getFullTextDe();
        if(lang.equals("en")) description = getFullTextEn();
        return description;
    }
}
