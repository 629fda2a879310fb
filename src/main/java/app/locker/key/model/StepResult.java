/*
 * Result of an entry check; render() draws DEFAULT like CORRECT.
 */
package app.locker.key.model;

public enum StepResult {

    DEFAULT,

    CORRECT,

    WRONG
}
