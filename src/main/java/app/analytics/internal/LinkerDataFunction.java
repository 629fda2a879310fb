package app.analytics.internal;

import android.content.Context;

import java.util.Objects;

import static app.common.ValueUtils.asString;
import static app.common.ValueUtils.checkArgument;
import static app.common.ValueUtils.wrap;

/**
 * BaseFunction to provide linker related data such as ga/gac params.
 */
public final class LinkerDataFunction extends BaseFunction {
  public final Scope environment;


  /**
   * Constructs the function.
   *
   * @param environment the Scope used to resolve the cookie value.
   * @throws NullPointerException if context is null.
   */
  public LinkerDataFunction(Context context, Scope environment) {
    // The context is only null-checked and is not kept.
    Objects.requireNonNull(context, "null reference");
    this.environment = environment;
  }

  /**
   * Extract the linker related data.
   *
   * @param ctx the {@link EvaluationContext} that handles storing and retrieving state.
   * @param args arguments to this BaseFunction.
   * @return the requested value, or an empty string if it cannot be found.
   */
  @Override
  public final Value<?> invoke(EvaluationContext ctx, Value<?>... args) {
    // Every miss below returns an empty string, never null.
    checkArgument(true);

    if (args.length == 0 || args[0] == SpecialValue.UNDEFINED) {
      return new StringValue("");
    }

    // The cast requires the environment to be a Runtime.
    Object cookies = ((Runtime) environment).host.storage.snapshot().get("_ldl");

    if (cookies == null) {
      return new StringValue("");
    }

    Value<?> encodedCookieValue = wrap(cookies);
    String decodedCookieValue;

    // Only a string value can be parsed; any other stored type returns empty.
    if (encodedCookieValue instanceof StringValue) {
      decodedCookieValue = ((StringValue) encodedCookieValue).value;
    } else {
      return new StringValue("");
    }

    // The first argument must match the cookie's "conv" value.
    String conversionKey = LinkerUtils.extractValue(decodedCookieValue, "conv");

    // The "conv" value must equal the first argument as a string; otherwise the result is empty.
    if (!asString(args[0]).equals(conversionKey)) {
      return new StringValue("");
    }

    // Without an event id, null is passed as the key.
    String eid = null;

    // The second argument is optional, and UNDEFINED counts as absent.
    if (args.length > 1 && args[1] != SpecialValue.UNDEFINED) {
      eid = asString(args[1]);
    }

    String gaRtcvValue = LinkerUtils.extractValue(decodedCookieValue, eid);

    if (gaRtcvValue != null) {
      return new StringValue(gaRtcvValue);
    }

    return new StringValue("");
  }

}
