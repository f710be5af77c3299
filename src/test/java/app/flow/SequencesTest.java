/*
 * Tests the sequence helpers. EmptySequence.EMPTY returns itself from take and drop for any count,
 * even a negative one, and yields nothing. SequenceCollector.collect hands the sequence's iterator
 * to collectIterator and answers Unit, except when the result is the coroutine suspension marker,
 * which it passes on.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class SequencesTest {
    @Test
    public void theEmptySequenceIsItselfForAnyCountAndHasNothing() {
        assertSame(EmptySequence.EMPTY, EmptySequence.EMPTY.take(3));
        assertSame(EmptySequence.EMPTY, EmptySequence.EMPTY.drop(-1));
        assertFalse(EmptySequence.EMPTY.iterator().hasNext());
    }

    @Test
    public void collectPassesTheSuspensionMarkerAndOtherwiseAnswersUnit() {
        List<Object> seen = new ArrayList<>();
        // This collector returns each emitted value, so collectIterator ends with the last one;
        // that lets the test show collect turning the plain result 2 into Unit while keeping
        // COROUTINE_SUSPENDED as it is.
        SequenceCollector collector = new SequenceCollector() {
            public Object emit(Object value, Continuation continuation) {
                seen.add(value);
                return value;
            }

            public Object collectIterator(Iterator iterator, Continuation continuation) {
                Object last = null;
                while (iterator.hasNext()) {
                    last = emit(iterator.next(), continuation);
                }
                return last;
            }
        };
        Sequence numbers = () -> List.of(1, 2).iterator();
        // A null continuation is enough, because this collector never suspends.
        assertSame(Unit.INSTANCE, collector.collect(numbers, null));
        assertEquals(List.of(1, 2), seen);
        Sequence suspending = () -> List.of(IntrinsicsKt.getCOROUTINE_SUSPENDED()).iterator();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), collector.collect(suspending, null));
    }
}
