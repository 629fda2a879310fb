package app.analytics.internal;

/**
 * Base of the built-in functions that work on already evaluated arguments.
 */
public abstract class BaseFunction implements Function {

    public abstract Value<?> invoke(EvaluationContext context, Value<?>... args);

    @Override
    public Value<?> evaluate(EvaluationContext context, Value<?>... args) {
        return invoke(context, args);
    }
}
