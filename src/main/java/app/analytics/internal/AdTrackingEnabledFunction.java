package app.analytics.internal;

import android.content.Context;

import static app.common.ValueUtils.checkArgument;

/**
 * Reports, from the cached advertising info, whether that info is available and ad tracking is
 * not limited.
 */
public final class AdTrackingEnabledFunction implements Function {
  /**
   * Shared instance from AdvertisingIdCache.getInstance, so every function object sees the same
   * cached info.
   */
  public final AdvertisingIdCache infoCache;


  public AdTrackingEnabledFunction(Context context) {
    this.infoCache = AdvertisingIdCache.getInstance(context);
  }

  /**
   * Returns true when advertising info is available and ad tracking is not limited. No arguments
   * are accepted.
   */
  @Override
  public final Value<?> evaluate(EvaluationContext ctx, Value<?>... args) {
    checkArgument(args != null);
    checkArgument(args.length == 0);

    // The first call loads the info; later calls refresh what is cached.
    if (infoCache.info == null) {
      infoCache.load();
    } else {
      infoCache.refresh();
    }

    // Cached info older than an hour is dropped.
    if (System.currentTimeMillis() - infoCache.infoTimestamp > 3600000L) {
      infoCache.info = null;
    }

    // Missing or expired info counts as limited, so the result is false.
    Boolean trackingAllowed = !(infoCache.info == null ? true : infoCache.info.limitAdTracking);

    return new BooleanValue(trackingAllowed);
  }

}
