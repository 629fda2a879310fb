package app.analytics.internal;

/**
 * An instruction held as a value; evaluating it runs the instruction.
 */
public final class StatementValue extends Value<Instruction> {
    public final Instruction instruction;

    public StatementValue(Instruction instruction) {
        this.instruction = instruction;
    }

    @Override
    public Instruction getValue() {
        return instruction;
    }
}
