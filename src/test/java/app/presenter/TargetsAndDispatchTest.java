/*
 * Checks how Dispatcher.DispatcherFactory.FACTORY routes load results to a PresenterTarget, and
 * that the view-target and value-mapper helpers keep what they are given. The first test records
 * each callback as text, so the final list shows exactly which results reached the target and in
 * what order. The second test reads a private isRequired flag by reflection because ViewTarget
 * does not expose it.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.LoadState;
import app.http.LoadReady;
import app.http.LoadStarted;
import app.http.ViewRequestTarget;
import app.image.ImageSize;
import app.image.ValueMapperKt;
import app.image.ViewTargetsKt;
import app.target.ViewTarget;

@RunWith(RobolectricTestRunner.class)
public class TargetsAndDispatchTest {
    @Test
    public void startedAndReadyReachTheTargetAndOtherResultsDoNot() {
        List<String> seen = new ArrayList<>();
        PresenterTarget target = new PresenterTarget() {
            public void onLoadStarted(Drawable placeholder) {
                // The placeholder colour is recorded so the assertion can tell this dispatch apart
                // from the others.
                seen.add("started " + ((ColorDrawable) placeholder).getColor());
            }

            public void onLoadFailed(Drawable errorDrawable) {
                seen.add("failed");
            }

            public void onResourceReady(Drawable resource) {
                seen.add("ready " + ((ColorDrawable) resource).getColor());
            }
        };
        Dispatcher.DispatcherFactory factory = Dispatcher.DispatcherFactory.FACTORY;
        factory.create(target, new LoadStarted(new ColorDrawable(1))).dispatch();
        factory.create(target, new LoadReady(new ColorDrawable(2))).dispatch();
        // An anonymous LoadState subclass and a null result are dispatched as well; neither is
        // expected to reach any target callback, and onLoadFailed is never hit in this test.
        factory.create(target, new LoadState(new ColorDrawable(3)) { }).dispatch();
        factory.create(target, null).dispatch();
        assertEquals(List.of("started 1", "ready 2"), seen);
        // The shared FACTORY must equal a newly built DrawableDispatcher.DispatcherFactoryImpl, so
        // this equality cannot rest on identity.
        assertEquals(new DrawableDispatcher.DispatcherFactoryImpl(), factory);
    }

    @Test
    public void viewTargetsAndMappers() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewTarget target = ViewTargetsKt.createViewTarget(view, false);
        assertSame(view, target.getView());
        // With 2 as the third argument the target reports isRequired true; with 1 it reports
        // false.
        assertTrue(isRequired(ViewTargetsKt.createViewTarget(view, false, 2, null)));
        assertTrue(!isRequired(ViewTargetsKt.createViewTarget(view, false, 1, null)));
        ImageSize size = new ImageSize(3, 4);
        // The mapper returns the very ImageSize it was created with, whatever the input; null is
        // used here to show that.
        assertSame(size, ValueMapperKt.createValueMapper(size).map(null));
        ViewRequestTarget requestTarget = new ViewRequestTarget(view, null);
        // Only checks that clearing the request with null does not throw.
        requestTarget.setRequest(null);
    }

    private static boolean isRequired(ViewTarget target) {
        try {
            // getDeclaredMethod looks only at the target's own runtime class, not inherited
            // methods. A missing method or a failed call becomes an AssertionError, so the test
            // fails with the cause.
            java.lang.reflect.Method required = target.getClass().getDeclaredMethod("isRequired");
            required.setAccessible(true);
            return (Boolean) required.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
