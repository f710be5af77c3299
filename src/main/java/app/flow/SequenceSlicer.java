/*
 * Adds take and drop to Sequence; each takes an int count.
 */
package app.flow;

public interface SequenceSlicer extends Sequence {
    Sequence take(int count);

    Sequence drop(int count);
}
