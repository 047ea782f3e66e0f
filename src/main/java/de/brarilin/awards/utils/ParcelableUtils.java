package de.brarilin.awards.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel writes and reads that accept null values. Each read mirrors its write.
 */
public class ParcelableUtils {

    public static void write(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readString(Parcel in) {
        return in.readString();
    }

    public static void write(Parcel dest, Parcelable value, int flags) {
        dest.writeParcelable(value, flags);
    }

    public static Parcelable readParcelable(Parcel in, ClassLoader classLoader) {
        return in.readParcelable(classLoader);
    }
}
