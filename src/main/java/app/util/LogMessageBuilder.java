/*
 * Stateless static helpers for building strings, logging an error with a prefix, inflating a
 * layout and setting formatted text. start, newBuilder and builder all return a fresh
 * StringBuilder holding the given text.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small string, log and inflate helpers.
 */
public final class LogMessageBuilder {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private LogMessageBuilder() {
    }

    /**
     * A builder that starts with the given text, for chained appends.
     */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return start(text);
    }

    public static StringBuilder builder(String text) {
        return start(text);
    }

    /**
     * capacity only presizes the builder, and a null argument is appended as "null".
     */
    public static String concat(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * Logs the prefix followed by the error.
     */
    public static void logError(Throwable error, StringBuilder prefix, String tag) {
        // Appending changes the caller's prefix builder, which still holds the error text
        // afterwards; the message is logged at debug level.
        Log.d(tag, prefix.append(error).toString());
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from the parent's context, while root and attachToRoot decide whether
        // the view is attached.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static void setFormattedText(Context context, int stringRes, Object[] args, TextView textView) {
        // args fill the resource's format specifiers; for example, "%1$d files" with {3} gives "3
        // files".
        textView.setText(context.getString(stringRes, args));
    }
}
