/*
 * Function that takes no arguments and returns the device's network operator name from
 * TelephonyManager as a StringValue. It returns UNDEFINED when that system service is unavailable
 * or the name is null.
 */
package app.analytics.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.common.ValueUtils;

import java.util.Objects;

public final class NetworkOperatorProvider implements Function {
    public final Context context;

    public NetworkOperatorProvider(Context context) {
        // A null context fails here, at construction, rather than at the first evaluation.
        Objects.requireNonNull(context, "null reference");
        this.context = context;
    }

    @Override
    public final Value<?> evaluate(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(args != null);
        ValueUtils.checkArgument(args.length == 0);
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        Value<?> undefined = SpecialValue.UNDEFINED;
        if (telephonyManager == null) {
            return undefined;
        }
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        // An empty name is still returned as an empty StringValue, not UNDEFINED.
        if (networkOperatorName != null) {
            return new StringValue(networkOperatorName);
        }
        return undefined;
    }
}
