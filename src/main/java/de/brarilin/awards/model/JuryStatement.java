/*
 * JuryStatement is a persisted and parcelable jury text stored in German and English columns under
 * a string key. getFullText(Context) reads the app's language code from settings and passes it to
 * getFullText(String), which returns the matching column. writeToParcel and the private Parcel
 * constructor move the three fields in the same order, and CREATOR uses that constructor to
 * rebuild instances.
 */
package de.brarilin.awards.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.conf.AppSettings;

@DatabaseTable(tableName = "JuryStatements")
public class JuryStatement implements Parcelable {

    /**
     * String primary key that the caller supplies; ORMLite does not generate it.
     */
    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String fullTextDe;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String fullTextEn;

    public JuryStatement() {
    }

    public String getId() {
        return id;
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

    public String getFullText(Context c) {
        // "en" is passed as the fallback when no language code is stored.
        return getFullText(AppSettings.getString(c, "app.language.code", "en"));
    }

    /**
     * Only exact "de" or "en" select a column; for example "en" returns fullTextEn, and any other
     * code yields null.
     */
    public String getFullText(String languageCode) {
        String fullText = null;
        if( languageCode.equals("de") ) fullText = getFullTextDe();
        if( languageCode.equals("en") ) fullText = getFullTextEn();
        return fullText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the order in which the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fullTextDe);
        dest.writeString(this.fullTextEn);
    }

    private JuryStatement(Parcel in) {
        this.id = in.readString();
        this.fullTextDe = in.readString();
        this.fullTextEn = in.readString();
    }

    public static final Creator<JuryStatement> CREATOR = new Creator<JuryStatement>() {
        public JuryStatement createFromParcel(Parcel source) {
            return new JuryStatement(source);
        }
        public JuryStatement[] newArray(int size) {
            return new JuryStatement[size];
        }
    };

}
