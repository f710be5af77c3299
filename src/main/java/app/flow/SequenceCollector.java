package app.flow;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class SequenceCollector {
    /**
     * Any result other than the marker is replaced by Unit.INSTANCE. Callers never see collectIterator's
     * own return value.
     */
    public final Object collect(Sequence sequence, Continuation continuation) {
        Object o = collectIterator(sequence.iterator(), continuation);
        // Pass the suspension marker through unchanged
        if (o == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return o;
        }
        return Unit.INSTANCE;
    }

    public abstract Object emit(Object value, Continuation continuation);

    public abstract Object collectIterator(Iterator iterator, Continuation continuation);
}
