package app.cleaner.permission;

/**
 * The special and runtime permissions the screens ask for. app.locker.ResultObserver switches on
 * ordinal(): 0 is USAGE_STATS and 3 is OVERLAY_DRAWING, so the order must stay.
 */
public enum PermissionType {
    USAGE_STATS,
    READ_EXTERNAL_STORAGE,
    WRITE_EXTERNAL_STORAGE,
    OVERLAY_DRAWING,
    WRITE_SETTINGS
}
