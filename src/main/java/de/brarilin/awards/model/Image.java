/*
 * Maps one row of the Images table and also implements Parcelable, so an image can travel in an
 * Intent or Bundle. writeToParcel and the private Parcel constructor must handle the three fields
 * in the same order.
 */
package de.brarilin.awards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image by its url, and the local file it was saved to ("" when it was not downloaded).
 */
@DatabaseTable(tableName = "Images")
public class Image implements Parcelable {

    /**
     * Android uses this creator to rebuild Image objects and arrays from a Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {

        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    /**
     * Starts as "" so a new image has no null url, though a parcel that carries null restores
     * null.
     */
    @DatabaseField
    private String url = "";

    @DatabaseField
    private String localFilename;

    public Image() {
    }

    public Image(String id) {
        this.id = id;
    }

    private Image(Parcel in) {
        // Reads id, url and localFilename in the order writeToParcel writes them; changing one
        // order without the other mixes up the fields.
        id = in.readString();
        url = in.readString();
        localFilename = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(localFilename);
    }
}
