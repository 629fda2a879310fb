/*
 * Groups a titled set of apps with total size, count, selection state and update time, and can
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package app.appinfo;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppList implements Parcelable {
    @com.google.gson.annotations.Expose
    public String title;

    @com.google.gson.annotations.Expose
    public long sizeBytes;

    @com.google.gson.annotations.Expose
    public boolean selected;

    @com.google.gson.annotations.Expose
    public int count;

    @com.google.gson.annotations.Expose
    public long lastUpdated;

    @com.google.gson.annotations.Expose
    public List<ApplicationInfo> apps = new ArrayList<>();

    @com.google.gson.annotations.Expose
    public List<AppEntry> entries = new ArrayList<>();

    public AppList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only title, sizeBytes, selected, count and apps are written, so a parceled copy has
        // lastUpdated 0 and an empty entries list from the field initializer.
        dest.writeString(this.title);
        dest.writeLong(this.sizeBytes);
        // Stored as a byte, true as 1 and false as 0; the reader takes any nonzero byte as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeInt(this.count);
        dest.writeTypedList(this.apps);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side would shift every
     * later value.
     */
    public AppList(Parcel in) {
        this.title = in.readString();
        this.sizeBytes = in.readLong();
        this.selected = in.readByte() != 0;
        this.count = in.readInt();
        this.apps = in.createTypedArrayList(ApplicationInfo.CREATOR);
    }

    /**
     * Lets Android rebuild single AppList objects and arrays from a Parcel.
     */
    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel source) {
            return new AppList(source);
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };


}
