/*
 * Reads and writes optional values for binder calls: a 0 flag stands for null, and a 1 flag is
 * followed by the value.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers of the service calls; an optional value is written after a 0/1 flag.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Reads the flag first, and 0 gives null without calling the creator, so the writer must
        // put the same flag.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface object) {
        // A null interface is written as a null binder.
        parcel.writeStrongBinder(object == null ? null : object.asBinder());
    }
}
