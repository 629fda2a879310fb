/*
 * Tells the key locker screen who opened it; recovery passes RECOVERY.
 */
package app.locker.key.model;

public enum DortaNorCaller {

    RECOVERY,

    DEFAULT
}
