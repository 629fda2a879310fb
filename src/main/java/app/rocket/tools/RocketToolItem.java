/*
 * Describes one tool row: its type, icon, title, analytics event name, the screen event posted
 * when it is tapped, and a mutable alert icon. Equality and hashing use every field except
 * alertIconRes, so changing an alert never changes how an item compares or where it falls in
 * hash-based collections.
 */
package app.rocket.tools;

import app.result.billing.event.DortaNorEvent;

import java.util.Objects;

public class RocketToolItem {
    public final DortaNorEvent screenEvent;
    public final String eventName;
    public final int iconRes;
    /**
     * The only mutable field; setToolAlert rewrites it with the error or ok icon.
     */
    public int alertIconRes;
    public final int titleRes;
    public final ToolType type;

    public RocketToolItem(ToolType type, int iconRes, int titleRes, DortaNorEvent screenEvent, String eventName, int alertIconRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.screenEvent = screenEvent;
        this.eventName = eventName;
        this.alertIconRes = alertIconRes;
    }

    public enum ToolType {
        ANTIVIRUS,
        SMART_OPTIMIZATION,
        ENERGY_SAVING,
        CPU_COOLING,
        CLEANER,
        APP_LOCKER,
        APP_MANAGER,
        SETTINGS
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RocketToolItem item = (RocketToolItem) o;
        // screenEvent is compared by reference, not with equals.
        return this.iconRes == item.iconRes && this.titleRes == item.titleRes && this.type == item.type && this.screenEvent == item.screenEvent && Objects.equals(this.eventName, item.eventName);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares; screenEvent is compared by reference
        // in equals, and equal references always give equal hashes, so the contract holds.
        return Objects.hash(new Object[]{this.type, Integer.valueOf(this.iconRes), Integer.valueOf(this.titleRes), this.screenEvent, this.eventName});
    }

}
