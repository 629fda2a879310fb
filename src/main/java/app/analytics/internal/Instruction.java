package app.analytics.internal;

import java.util.List;

/**
 * A parsed call: the name of the function to run and its arguments.
 */
public final class Instruction {
    public final String name;
    public final List<Value<?>> args;
    /**
     * Where the function is looked up; the running context when null.
     */
    public EvaluationContext scope;

    public Instruction(String name, List<Value<?>> args) {
        this.name = name;
        this.args = args;
    }

    /**
     * Runs the named function with the arguments; undefined when the name holds no function.
     */
    public Value<?> execute(EvaluationContext context) {
        Value<?> target = (scope != null ? scope : context).get(name);
        if (!(target instanceof CallableValue)) {
            return SpecialValue.UNDEFINED;
        }
        return ((CallableValue) target).function.evaluate(context, args.toArray(new Value<?>[0]));
    }
}
