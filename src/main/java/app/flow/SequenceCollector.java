package app.flow;

import java.util.Iterator;

import q4.I_2;

public abstract class SequenceCollector {
    /**
     * Any result other than the marker is replaced by I_2.a. Callers never see collectIterator's
     * own return value.
     */
    public final Object collect(Sequence sequence, w4.d_2 continuation) {
        Object o = collectIterator(sequence.iterator(), continuation);
        // Pass the suspension marker through unchanged
        if (o == x4.b_2.f()) {
            return o;
        }
        return I_2.a;
    }

    public abstract Object emit(Object VALUE, w4.d_2 continuation);

    public abstract Object collectIterator(Iterator iterator, w4.d_2 continuation);
}
