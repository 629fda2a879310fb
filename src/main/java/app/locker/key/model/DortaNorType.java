package app.locker.key.model;

/**
 * Mode in which the key locker screen is opened.
 */
public enum DortaNorType {

    NONE,

    CREATE,

    CHANGE
}
