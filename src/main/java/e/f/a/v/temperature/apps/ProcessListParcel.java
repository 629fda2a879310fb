/*
 * Carries a list of process names between components through a Parcel, together with a
 * temperature, a derived cooled temperature and the unit.
 */
package e.f.a.v.temperature.apps;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProcessListParcel implements Parcelable {
    public ProcessListParcel(List<String> pNames, int temperature, String unit) {
        names.addAll(pNames);
        this.temperature = temperature;
        this.unit = unit;
        // A null unit falls back to degrees Celsius.
        if(unit == null){
            this.unit = "°C";
        }
        // The cooled value is 20% lower, rounded. For example, 42 gives 42 - round(8.4) = 34, and
        // 45 gives 45 - 9 = 36.
        coolTemperature = temperature - Math.round((float)temperature / 100f * 20);
    }

    public final List<String> names = new ArrayList<>();
    public final int temperature;
    public final int coolTemperature;
    public String unit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them back. Changing
        // one order without the other corrupts the values.
        dest.writeInt(temperature);
        dest.writeInt(coolTemperature);
        dest.writeStringList(names);
        dest.writeString(unit);
    }

    public ProcessListParcel(Parcel in) {
        temperature = in.readInt();
        coolTemperature = in.readInt();
        names.addAll(in.createStringArrayList());
        unit = in.readString();
    }

    public static final Creator<ProcessListParcel> CREATOR = new Creator<ProcessListParcel>() {
        @Override
        public ProcessListParcel createFromParcel(Parcel in) {
            return new ProcessListParcel(in);
        }

        @Override
        public ProcessListParcel[] newArray(int size) {
            return new ProcessListParcel[size];
        }
    };
}
