/*
 * Tracking record for an exception, holding a description and a fatal flag. toString renders them
 * as a map, and copyTo merges them into another record.
 */
package app.analytics.internal;

import android.text.TextUtils;

import app.tracking.TrackingData;

import java.util.HashMap;

public final class ExceptionEvent extends TrackingData {
    public String description;
    public boolean fatal;

    @Override
    public final String toString() {
        HashMap fields = new HashMap();
        fields.put("description", this.description);
        fields.put("fatal", Boolean.valueOf(this.fatal));
        return TrackingData.formatMap(fields);
    }

    @Override
    public final void copyTo(TrackingData other) {
        ExceptionEvent target = (ExceptionEvent) other;
        if (!TextUtils.isEmpty(this.description)) {
            target.description = this.description;
        }
        // Only a true flag is copied, so merging never turns a fatal target back to false.
        if (fatal) {
            target.fatal = fatal;
        }
    }
}
