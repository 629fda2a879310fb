package app.analytics.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables an expression runs with; a lookup falls back to the parent context.
 */
public class EvaluationContext {
    public final EvaluationContext parent;
    public final Map<String, Value<?>> variables = new HashMap<>();

    public EvaluationContext() {
        this(null);
    }

    public EvaluationContext(EvaluationContext parent) {
        this.parent = parent;
    }

    public boolean isDefined(String name) {
        return variables.containsKey(name) || (parent != null && parent.isDefined(name));
    }

    /**
     * The variable's value, or undefined when it is not defined.
     */
    public Value<?> get(String name) {
        if (variables.containsKey(name)) {
            return variables.get(name);
        }
        return parent != null ? parent.get(name) : SpecialValue.UNDEFINED;
    }

    /**
     * Sets the variable where it is defined, else here.
     */
    public void set(String name, Value<?> value) {
        if (!variables.containsKey(name) && parent != null && parent.isDefined(name)) {
            parent.set(name, value);
        } else {
            variables.put(name, value);
        }
    }
}
