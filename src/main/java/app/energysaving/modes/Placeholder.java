package app.energysaving.modes;

/**
 * Declares no members, so it carries no state.
 */
public class Placeholder {}
