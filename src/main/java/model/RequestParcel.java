/*
 * Parcels a single string value: writeToParcel writes only that string, and describeContents
 * reports no special objects such as file descriptors.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestParcel implements Parcelable {
    public final String value;

    public RequestParcel(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
