/*
 * Lists four check kinds; their ordinals follow declaration order, CPU last.
 */
package lib.app.main.checks.scheduling.types;

public enum CheckType {
    FREE_MEMORY_IF_80_RAM,
    LOW_CHARGE,
    HIGH_CHARGE,
    CPU
}
