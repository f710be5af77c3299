/*
 * A Sequence that yields nothing, held as the single EMPTY instance. take and drop return EMPTY
 * for any count, including negative ones. The iterator is Kotlin's EmptyIterator.
 */
package app.flow;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

final class EmptySequence implements Sequence, SequenceSlicer {
    public static final EmptySequence EMPTY = new EmptySequence();

    private EmptySequence() {
    }

    @Override
    public EmptySequence take(int count) {
        return EMPTY;
    }

    @Override
    public EmptySequence drop(int count) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
