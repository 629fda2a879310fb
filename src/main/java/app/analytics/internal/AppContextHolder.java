/*
 * Captures the application context of the given context once, rejects a null result, and exposes
 * it through two fields that always hold the same reference.
 */
package app.analytics.internal;

import android.content.Context;

import app.common.ValueUtils;

public final class AppContextHolder {
    public final Context appContextAlias;
    public final Context appContext;

    public AppContextHolder(Context context) {
        Context ctx = context.getApplicationContext();
        ValueUtils.checkNotNull(ctx, "Application context can't be null");
        this.appContext = ctx;
        this.appContextAlias = this.appContext;
    }
}
