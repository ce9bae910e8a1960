// Stand-in for RongCloud's io.rong.common.ParcelUtils: the string read/write pair the app's
// message classes use in their Parcelable code.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    /**
     * Null is written as null and read back as null.
     */
    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
