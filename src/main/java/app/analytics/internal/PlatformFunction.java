package app.analytics.internal;

import static app.common.ValueUtils.checkArgument;

/**
 * Function returning a String with value of the current platform (Android).
 */
public final class PlatformFunction implements Function {


  /**
   * Returns a String with value of the current platform (Android). No arguments are accepted.
   */
  @Override
  public final Value<?> evaluate(EvaluationContext ctx, Value<?>... args) {
    checkArgument(args != null);
    checkArgument(args.length == 0);

    return new StringValue("Android");
  }

}
