/*
 * Names a function and its argument names. The one-argument constructor shares the static
 * two-entry ARG_NAMES array with every instance built that way.
 */
package app.analytics.internal;

public final class FunctionType {
    public static final String[] ARG_NAMES;
    public final String[] argNames;
    public final String name;

    static {
        ARG_NAMES = new String[]{"arg0", "arg1"};
    }

    public FunctionType(String name) {
        this.name = name;
        this.argNames = ARG_NAMES;
    }

    public FunctionType(String name, String[] argNames) {
        this.name = name;
        this.argNames = argNames;
    }
}
