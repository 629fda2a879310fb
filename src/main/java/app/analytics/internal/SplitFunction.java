/*
 * Splits a string into a list of StringValues. With no separator argument, the list holds the
 * original string value itself.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;

public final class SplitFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(true);
        ValueUtils.checkArgument(args.length == 1 || args.length == 2);
        ValueUtils.checkArgument(args[0] instanceof StringValue);
        ArrayList pieces = new ArrayList();
        if (args.length == 1) {
            pieces.add(args[0]);
        } else {
            String text = ((StringValue) args[0]).value;
            String separator = ValueUtils.toStringValue(args[1]);
            boolean emptySeparator = "".equals(separator);
            // String.split treats the separator as a regular expression. Limit -1 keeps trailing
            // empty pieces, so "a,b," split on "," gives a, b and an empty piece. Limit 0 drops
            // them for the empty separator, so "abc" gives a, b and c.
            String[] parts = text.split(separator, emptySeparator ? 0 : -1);
            int start = 0;
            // An empty separator yields a leading empty piece, which is skipped.
            if (emptySeparator && parts.length > 0 && parts[0].equals("")) {
                start = 1;
            }
            while (start < parts.length) {
                pieces.add(new StringValue(parts[start]));
                start++;
            }
        }
        return new ListValue(pieces);
    }
}
