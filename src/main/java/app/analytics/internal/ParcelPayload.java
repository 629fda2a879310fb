/*
 * Carries one Bundle through a Parcel: the parcel constructor reads it and writeToParcel writes it
 * back in the same form.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bundle sent through a parcel.
 */
public final class ParcelPayload implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public final Bundle bundle;

    public ParcelPayload(Parcel parcel) {
        // Passing this class's loader lets the bundle rebuild values whose classes belong to this
        // app.
        this.bundle = parcel.readBundle(ParcelPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
