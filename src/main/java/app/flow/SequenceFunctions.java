package app.flow;

/**
 * Base of the sequence helpers.
 */
public abstract class SequenceFunctions {
}
