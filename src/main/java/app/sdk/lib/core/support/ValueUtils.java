package app.sdk.lib.core.support;

/**
 * The same helpers as app.common.ValueUtils, under the name some callers use.
 */
public final class ValueUtils extends app.common.ValueUtils {
    private ValueUtils() {
    }
}
