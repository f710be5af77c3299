/*
 * An abstract base type that adds no members to SequenceFunctions.
 */
package app.flow;

public abstract class SequenceBase extends SequenceFunctions {
}
