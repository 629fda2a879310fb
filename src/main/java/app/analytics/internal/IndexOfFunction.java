package app.analytics.internal;

import static app.common.ValueUtils.asNumber;
import static app.common.ValueUtils.asString;
import static app.common.ValueUtils.checkArgument;

/**
 * BaseFunction to find the index of a substring in a string.
 */
public final class IndexOfFunction extends BaseFunction {

  /**
   * Return the index of a substring in a string.
   */
  @Override
  public final Value<?> invoke(EvaluationContext ctx, Value<?>... args) {
    // Accepts a string to search in, a value to search for, and an optional start index.
    checkArgument(true);
    checkArgument(args.length == 2 || args.length == 3);
    checkArgument(args[0] instanceof StringValue);

    String searchIn = ((StringValue) args[0]).value;
    String searchFor = asString(args[1]);

    // from_index: Optional param. Index in the string to start searching from. If not passed in or
    // if the value is smaller than 0, it starts from the beginning of the string. Values larger
    // than the length of the string are clamped to that length.

    double fromIndex;

    if (args.length < 3) {
      fromIndex = 0;
    } else {
      fromIndex = asNumber(args[2]);
    }

    // The cast truncates fractions, so 2.7 becomes 2. NaN survives the clamp and casts to 0. For
    // example, "abcabc", "c", 3 gives 5.
    fromIndex = Math.min(Math.max(fromIndex, 0), searchIn.length());
    int resultIndex = searchIn.indexOf(searchFor, (int) fromIndex);

    // The result is -1 when no match is found.
    return new NumberValue((double) resultIndex);
  }

}
