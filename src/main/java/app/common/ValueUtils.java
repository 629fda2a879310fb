/*
 * Evaluates and converts values of a small expression language whose instructions arrive as JSON
 * arrays. parseInstruction turns ["name", arg...] into an Instruction: plain JSON values go
 * through wrap, and nested arrays become StatementValue. evaluate runs a StatementValue's
 * instruction against an EvaluationContext, and executeBlock runs a statement list until one
 * result is an abrupt SpecialValue. isTruthy, toNumber and toStringValue convert results by
 * JavaScript-like rules, and the check methods throw when a precondition fails. The class holds no
 * state.
 */
package app.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.internal.BooleanValue;
import app.analytics.internal.EvaluationContext;
import app.analytics.internal.Instruction;
import app.analytics.internal.ListValue;
import app.analytics.internal.NumberValue;
import app.analytics.internal.SpecialValue;
import app.analytics.internal.StatementValue;
import app.analytics.internal.StringValue;
import app.analytics.internal.Value;

/**
 * Checks, conversions and evaluation helpers of the tag expression language (JavaScript rules).
 */
public class ValueUtils {
    /**
     * The class keeps no state and is used only through its static methods.
     */
    protected ValueUtils() {
    }

    /**
     * Throws an IllegalArgumentException with no message when the condition is false; otherwise it
     * returns without effect.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns its argument unchanged, so the call can wrap an assignment. A null throws
     * NullPointerException carrying the message.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Runs a statement and gives its result; any other value is already evaluated.
     */
    public static Value<?> evaluate(EvaluationContext context, Value<?> value) {
        // Only a StatementValue holds deferred work. Its instruction runs now against the context,
        // and whatever Value it returns is the result.
        if (value instanceof StatementValue) {
            return ((StatementValue) value).instruction.execute(context);
        }
        return value;
    }

    /**
     * Gives the same result as evaluate, to which it delegates.
     */
    public static Value<?> resolve(EvaluationContext context, Value<?> value) {
        return evaluate(context, value);
    }

    /**
     * Runs the statements in order; stops at the first break, continue or return and gives it,
     * else undefined.
     */
    public static SpecialValue executeBlock(EvaluationContext context, List<?> statements) {
        // Each element is cast to Value, so an element of any other type throws
        // ClassCastException. An empty list gives UNDEFINED.
        for (Object statement : statements) {
            Value<?> result = evaluate(context, (Value<?>) statement);
            // A SpecialValue without the abrupt flag does not end the block; only the flagged ones
            // are handed back to the caller.
            if (result instanceof SpecialValue && ((SpecialValue) result).abrupt) {
                return (SpecialValue) result;
            }
        }
        return SpecialValue.UNDEFINED;
    }

    public static boolean isNullOrUndefined(Value<?> value) {
        return value == null || value == SpecialValue.NULL || value == SpecialValue.UNDEFINED;
    }

    /**
     * JavaScript truthiness: false, 0, NaN, the empty string, null and undefined are false. Every
     * other value is true, including an empty list.
     */
    public static boolean isTruthy(Value<?> value) {
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).value;
        }
        if (value instanceof NumberValue) {
            double number = ((NumberValue) value).value;
            // NaN compares unequal to 0, so it needs its own check; NaN gives false.
            return number != 0 && !Double.isNaN(number);
        }
        if (value instanceof StringValue) {
            return !((StringValue) value).value.isEmpty();
        }
        return !isNullOrUndefined(value);
    }

    public static boolean asBoolean(Value<?> value) {
        return isTruthy(value);
    }

    /**
     * Example: " 42 " trims to "42" and gives 42.0, "" gives 0, "4x" gives NaN and true gives 1.
     * UNDEFINED and any unlisted kind give NaN.
     */
    public static double toNumber(Value<?> value) {
        if (value instanceof NumberValue) {
            return ((NumberValue) value).value;
        }
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).value ? 1 : 0;
        }
        if (value == SpecialValue.NULL) {
            return 0;
        }
        // A list is turned into text by toStringValue, which for a list uses its toString. That
        // text is then parsed like a string.
        if (value instanceof StringValue || value instanceof ListValue) {
            String text = toStringValue(value).trim();
            if (text.isEmpty()) {
                return 0;
            }
            try {
                // Double.parseDouble also accepts Java forms such as "1e3", "Infinity" and a
                // trailing "d".
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    public static double asNumber(Value<?> value) {
        return toNumber(value);
    }

    /**
     * Strings pass through unchanged and numbers are formatted below. Anything else goes through
     * String.valueOf, so a null becomes "null".
     */
    public static String toStringValue(Value<?> value) {
        if (value instanceof StringValue) {
            return ((StringValue) value).value;
        }
        if (value instanceof NumberValue) {
            double number = ((NumberValue) value).value;
            // Whole numbers under 1e21 in size print without a fraction: 3.0 gives "3" and -0.0
            // gives "0". A value of 2.5 gives "2.5", and 1e21 gives "1.0E21" from Double.toString.
            if (number == Math.rint(number) && !Double.isInfinite(number) && Math.abs(number) < 1e21) {
                return Long.toString((long) number);
            }
            return Double.isNaN(number) ? "NaN" : Double.toString(number);
        }
        return String.valueOf(value);
    }

    public static String asString(Value<?> value) {
        return toStringValue(value);
    }

    /**
     * Two strings compare as text, anything else as numbers.
     */
    public static boolean isLessThanOrEqual(Value<?> first, Value<?> second) {
        // compareTo orders strings by UTF-16 code units, so "B" sorts before "a".
        if (first instanceof StringValue && second instanceof StringValue) {
            return ((StringValue) first).value.compareTo(((StringValue) second).value) <= 0;
        }
        // If either operand becomes NaN the result is false. For example, "x" <= 1 is false.
        return toNumber(first) <= toNumber(second);
    }

    /**
     * The language value for a plain Java (or JSON) value.
     */
    public static Value<?> wrap(Object object) {
        // JSONObject.NULL, the org.json marker for a JSON null, maps to the same NULL as a Java
        // null.
        if (object == null || object == JSONObject.NULL) {
            return SpecialValue.NULL;
        }
        // A value already in the language passes through unchanged, so wrapping twice has no
        // further effect.
        if (object instanceof Value) {
            return (Value<?>) object;
        }
        if (object instanceof String) {
            return new StringValue((String) object);
        }
        // Every Number subtype becomes a double, so a long above 2^53 loses precision.
        if (object instanceof Number) {
            return new NumberValue(((Number) object).doubleValue());
        }
        if (object instanceof Boolean) {
            return new BooleanValue((Boolean) object);
        }
        // Elements are wrapped recursively, so nested lists become nested ListValues.
        if (object instanceof List) {
            List<Value<?>> values = new ArrayList<>();
            for (Object element : (List<?>) object) {
                values.add(wrap(element));
            }
            return new ListValue(values);
        }
        // A map has no language type; it becomes its JSON text as a StringValue.
        if (object instanceof Map) {
            return new StringValue(new JSONObject((Map<?, ?>) object).toString());
        }
        // Any other object, including a JSONArray or a JSONObject, becomes a string of its
        // toString.
        return new StringValue(object.toString());
    }

    /**
     * Parses ["name", arg...]; an argument that is itself an array is a nested call.
     */
    public static Instruction parseInstruction(JSONArray array) throws JSONException {
        // An empty array throws JSONException here. Example: ["add", 1, ["get", "x"]] gives
        // Instruction "add" with NumberValue 1 and a StatementValue holding Instruction "get" with
        // StringValue "x".
        String name = array.getString(0);
        List<Value<?>> args = new ArrayList<>();
        for (int i = 1; i < array.length(); i++) {
            Object element = array.get(i);
            // A nested array is parsed now but wrapped as a StatementValue, so it runs only when
            // evaluate reaches it.
            if (element instanceof JSONArray) {
                args.add(new StatementValue(parseInstruction((JSONArray) element)));
            } else {
                args.add(wrap(element));
            }
        }
        return new Instruction(name, args);
    }

    public static void logException(String message, Throwable throwable, Context context) {
        android.util.Log.e("GoogleTagManager", message, throwable);
    }
}
