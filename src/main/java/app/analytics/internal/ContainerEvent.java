/*
 * Tracking record with category, action, label and numeric value fields. toString renders them as
 * a four-entry map, and copyTo merges them into another ContainerEvent.
 */
package app.analytics.internal;

import android.text.TextUtils;

import app.tracking.TrackingData;

import java.util.HashMap;

public final class ContainerEvent extends TrackingData {
    public String category;
    public String action;
    public String label;
    public long value;

    @Override
    public final String toString() {
        HashMap fields = new HashMap();
        fields.put("category", this.category);
        fields.put("action", this.action);
        fields.put("label", this.label);
        fields.put("value", this.value);
        return TrackingData.formatMap(fields);
    }

    @Override
    public final void copyTo(TrackingData other) {
        // The target must be a ContainerEvent or the cast throws. Only non-empty strings and a
        // non-zero value overwrite the target, so a label of "" leaves a target label of "promo"
        // unchanged.
        ContainerEvent target = (ContainerEvent) other;
        if (!TextUtils.isEmpty(this.category)) {
            target.category = this.category;
        }
        if (!TextUtils.isEmpty(this.action)) {
            target.action = this.action;
        }
        if (!TextUtils.isEmpty(this.label)) {
            target.label = this.label;
        }
        if (value != 0) {
            target.value = value;
        }
    }
}
