/*
 * Rebuilds ParcelPayload objects from a Parcel and allocates arrays of them, as the Android
 * Parcelable creator contract requires.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
   @Override
   @Deprecated
   public final Object createFromParcel(Parcel parcel) {
      return new ParcelPayload(parcel);
   }

   @Override
   @Deprecated
   public final Object[] newArray(int size) {
      return new ParcelPayload[size];
   }
}
