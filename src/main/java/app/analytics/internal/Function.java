package app.analytics.internal;

/**
 * A built-in function of the language.
 */
public interface Function {
    Value<?> evaluate(EvaluationContext context, Value<?>... args);
}
