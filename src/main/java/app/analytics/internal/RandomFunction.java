package app.analytics.internal;

import static app.common.ValueUtils.checkArgument;
import static app.common.ValueUtils.isLessThanOrEqual;

/**
 * BaseFunction returning a random number, limited to the upper bound specified.
 */
public final class RandomFunction extends BaseFunction {
  public static final NumberValue DEFAULT_MIN = new NumberValue(0.0);
  public static final NumberValue DEFAULT_MAX = new NumberValue((double) Integer.MAX_VALUE);

  /**
   * Only checks for a number that is not NaN.
   */
  public static boolean isFiniteNumber(Value<?> value) {
    return (value instanceof NumberValue
        && !Double.isNaN(((NumberValue) value).value));
  }

  /**
   * Returns a random number in the range [min, max]. 'min' and 'max' are optional.
   * Min defaults to 0. Max defaults to 2^31-1.
   */
  @Override
  public final Value<?> invoke(EvaluationContext ctx, Value<?>... args) {
    checkArgument(true);

    // A missing min or max takes its default independently of the other.
    Value<?> minValue = args.length > 0 ? args[0] : DEFAULT_MIN;
    Value<?> maxValue = args.length > 1 ? args[1] : DEFAULT_MAX;

    double min = 0.0;
    double max = Integer.MAX_VALUE;

    // If either bound is invalid or min exceeds max, both bounds fall back to the defaults
    // together.
    if (isFiniteNumber(minValue) && isFiniteNumber(maxValue) && isLessThanOrEqual(minValue, maxValue)) {
      min = ((NumberValue) minValue).value;
      max = ((NumberValue) maxValue).value;
    }

    double random = min + (Math.random() * (max - min));

    // Rounding gives each endpoint half weight. For example, with min 1 and max 3, both 1 and 3
    // are half as likely as 2.
    return new NumberValue((double) Math.round(random));
  }

}
