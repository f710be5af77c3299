/*
 * Checks small helpers one test at a time under Robolectric, which supplies the Android classes
 * used here (TransactionTooLargeException and the lifecycle types). Apart from singletons such as
 * GlobalLifecycle.INSTANCE and DefaultSettings, no state is shared. Each helper is fed literal
 * input and its result is asserted directly, so each test can be read and changed on its own.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.TransactionTooLargeException;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.exception.ExceptionUtil;
import app.hash.HashHelper;
import app.http.GlobalLifecycle;
import app.io.Closeables;
import app.model.defaults.DefaultSettings;
import app.score.ScoreTally;
import app.shadow.ShadowData;
import sink.ErrorSuppressingSink;

@RunWith(RobolectricTestRunner.class)
public class ValueHelpersTest {
    @Test
    public void transactionTooLargeIsFoundThroughTheCauseChain() {
        // The TransactionTooLargeException sits two causes deep, so a true result shows that the
        // whole cause chain is searched and not only the outer exception.
        assertTrue(ExceptionUtil.isTransactionTooLarge(new RuntimeException(new IllegalStateException(new TransactionTooLargeException()))));
        assertFalse(ExceptionUtil.isTransactionTooLarge(new RuntimeException(new IllegalStateException())));
    }

    @Test
    public void closeWithSuppressedAttachesOrThrows() {
        IOException closeFailure = new IOException("close");
        Closeable failing = () -> {
            throw closeFailure;
        };
        Exception pending = new Exception("pending");
        // With a pending exception, the close failure is attached to it as suppressed instead of
        // being thrown; if it were thrown, this line would end the test.
        Closeables.closeWithSuppressed(failing, pending);
        assertArrayEquals(new Throwable[]{closeFailure}, pending.getSuppressed());
        // With no pending exception, the very same IOException instance is rethrown.
        assertSame(closeFailure, assertThrows(IOException.class, () -> Closeables.closeWithSuppressed(failing, null)));
        // A null closeable with a null pending exception must return quietly.
        Closeables.closeWithSuppressed(null, null);
    }

    @Test
    public void scoreTallyTakesTheLargerOfBaseAndPeakPlusBonuses() {
        ScoreTally tally = new ScoreTally();
        tally.setBaseValue(40);
        tally.setPeakValue(55);
        tally.addToFirstBonus(1);
        tally.addToSecondBonus(2);
        tally.addToThirdBonus(3);
        tally.addToThirdBonus(-1);
        // The bonuses add to 1+2+3-1 = 5, so a negative amount lowers a bonus. The peak of 55 is
        // above the base of 40, and 55 + 5 = 60.
        assertEquals(60, tally.getTotal());
        tally.reset();
        // reset brings the total back to 0, so base, peak and bonuses no longer count.
        assertEquals(0, tally.getTotal());
    }

    @Test
    public void valueHelpers() {
        // Equality and hashCode come from all four ints: equal ones match, and changing only the
        // last one breaks equality.
        assertEquals(new ShadowData(1, 2, 3, 4), new ShadowData(1, 2, 3, 4));
        assertEquals(new ShadowData(1, 2, 3, 4).hashCode(), new ShadowData(1, 2, 3, 4).hashCode());
        assertNotEquals(new ShadowData(1, 2, 3, 4), new ShadowData(1, 2, 3, 5));
        // The hash is the value the lambda gives, here 7.
        assertEquals(7, HashHelper.computeHash(() -> 7));
        assertNull(IdentityFunctions.unwrap(null));
        assertSame(this, IdentityFunctions.passthrough(this));
        NoOp.noOp();
        assertSame(NoOp.INSTANCE, NoOp.INSTANCE);
        assertSame(DefaultSettings.getDefaults(), DefaultSettings.getDefaults());
    }

    @Test
    public void theGlobalLifecycleTakesAnObserverToResumedAtOnce() {
        List<String> events = new ArrayList<>();
        // The observer must get onCreate, onStart and onResume during addObserver itself. The
        // onCreate entry records that the state is already RESUMED.
        GlobalLifecycle.INSTANCE.addObserver(new DefaultLifecycleObserver() {
            public void onCreate(LifecycleOwner owner) {
                events.add("create " + owner.getLifecycle().getCurrentState());
            }

            public void onStart(LifecycleOwner owner) {
                events.add("start");
            }

            public void onResume(LifecycleOwner owner) {
                events.add("resume");
            }
        });
        // All three events were recorded in order before addObserver returned, with no looper step
        // in between.
        assertEquals(List.of("create RESUMED", "start", "resume"), events);
        LifecycleEventObserver other = (owner, event) -> { };
        // After the first observer is taken, adding this LifecycleEventObserver throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> GlobalLifecycle.INSTANCE.addObserver(other));
        assertSame(Lifecycle.State.RESUMED, GlobalLifecycle.INSTANCE.getCurrentState());
    }

    @Test
    public void aFailingSinksErrorGoesToTheHandlerOnceAndLaterWritesAreDropped() throws IOException {
        List<IOException> errors = new ArrayList<>();
        Buffer written = new Buffer();
        // The wrapped sink keeps every byte it is given and throws once more than 3 bytes are
        // held.
        Sink failing = new ForwardingSink(Okio.blackhole()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                written.write(source, byteCount);
                if (written.size() > 3) {
                    throw new IOException("disk full");
                }
            }
        };
        ErrorSuppressingSink sink = new ErrorSuppressingSink(failing, errors::add);
        // Three bytes, which is not more than 3, so this write goes through without error.
        sink.write(new Buffer().writeUtf8("abc"), 3);
        // This makes 5 bytes, so the inner sink throws. ErrorSuppressingSink hands the error to
        // errors::add instead of throwing, because a throw here would end the test.
        sink.write(new Buffer().writeUtf8("de"), 2);
        Buffer later = new Buffer().writeUtf8("fg");
        // After the failure, writes still drain their source (its size drops to 0) but no longer
        // reach the inner sink, which stays at "abcde".
        sink.write(later, 2);
        assertEquals(0, later.size());
        assertEquals("abcde", written.readUtf8());
        // The handler was called once, for the single failure.
        assertEquals(1, errors.size());
        assertEquals("disk full", errors.get(0).getMessage());
    }
}
