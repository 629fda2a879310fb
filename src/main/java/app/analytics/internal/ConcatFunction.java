/*
 * Joins its arguments into one string value: the first argument must already be a string value and
 * seeds the result, and each later argument is converted to a string and appended in order.
 */
package app.analytics.internal;

import static app.common.ValueUtils.asString;
import static app.common.ValueUtils.checkArgument;

/**
 * BaseFunction to concatenate a series of strings.
 */
public final class ConcatFunction extends BaseFunction {

  /** {@inheritDoc} */
  @Override
  public final Value<?> invoke(EvaluationContext ctx, Value<?>... args) {
    checkArgument(true);
    checkArgument(args.length > 0);
    checkArgument(args[0] instanceof StringValue);
    StringBuilder concatenated = new StringBuilder(((StringValue) args[0]).value);

    for (int i = 1; i < args.length; i++) {
      concatenated.append(asString(args[i]));
    }

    return new StringValue(concatenated.toString());
  }

}
