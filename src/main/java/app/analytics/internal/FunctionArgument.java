package app.analytics.internal;

/**
 * The default argument names of a function type.
 */
public enum FunctionArgument {
    ARG0,
    ARG1
}
