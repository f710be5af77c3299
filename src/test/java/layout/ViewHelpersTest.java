/*
 * Checks view helpers: MeasureSpec builders and their mode tests, property delegates that report
 * or veto changes, text edges read from a widget, and corner radii scaled by display density.
 * PROPERTY is a proxy KProperty whose every method returns null, and the delegates receive it only
 * as their property argument.
 */
package layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;

import com.yandex.div.internal.widget.c_2;

import java.util.ArrayList;
import java.util.List;

import java.lang.reflect.Proxy;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.radius.CornerRadiusResolver;
import expression.ValueExpression;
import style.BorderStyle;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private static final KProperty<?> PROPERTY = (KProperty<?>) Proxy.newProxyInstance(KProperty.class.getClassLoader(),
            new Class[]{KProperty.class}, (proxy, method, args) -> null);

    @Test
    public void measureSpecs() {
        assertTrue(ViewUtilsKt.isExactlySpecified(ViewUtilsKt.makeExactSpec(10)));
        assertEquals(10, View.MeasureSpec.getSize(ViewUtilsKt.makeExactSpec(10)));
        // An empty spec counts as unspecified. makeUnspecifiedSpec keeps its size of 5 but is not
        // exact.
        assertTrue(ViewUtilsKt.isUnspecified(ViewUtilsKt.makeEmptySpec()));
        assertTrue(ViewUtilsKt.isUnspecified(ViewUtilsKt.makeUnspecifiedSpec(5)));
        assertEquals(5, View.MeasureSpec.getSize(ViewUtilsKt.makeUnspecifiedSpec(5)));
        assertFalse(ViewUtilsKt.isExactlySpecified(ViewUtilsKt.makeUnspecifiedSpec(5)));
    }

    @Test
    public void observableAndVetoableProperties() {
        List<Object> changes = new ArrayList<>();
        // Setting 1 over the initial 1 triggers no callback, and setting 2 does, so changes holds
        // only [2].
        ReadWriteProperty observable = ViewUtilsKt.createObservable(1, value -> changes.add(value));
        observable.setValue(this, PROPERTY, 1);
        observable.setValue(this, PROPERTY, 2);
        assertEquals(2, observable.getValue(this, PROPERTY));
        assertEquals(List.of(2), changes);
        // In the $default overload, mask 2 selects the default for the second parameter, so the
        // given callback is not used and setting 3 adds nothing.
        ReadWriteProperty silent = ViewUtilsKt.createObservable$default(1, value -> changes.add(value), 2, null);
        silent.setValue(this, PROPERTY, 3);
        assertEquals(List.of(2), changes);

        // A rejected value leaves the old one in place: -5 fails the predicate, so 1 stays, while
        // 5 is stored.
        ReadWriteProperty vetoable = ViewUtilsKt.createVetoable(1, value -> (Integer) value > 0);
        vetoable.setValue(this, PROPERTY, -5);
        assertEquals(1, vetoable.getValue(this, PROPERTY));
        vetoable.setValue(this, PROPERTY, 5);
        assertEquals(5, vetoable.getValue(this, PROPERTY));
        // Mask 2 again replaces the given predicate, which refuses everything, with the default
        // one, and that default stores -5.
        ReadWriteProperty open = ViewUtilsKt.createVetoable$default(1, value -> false, 2, null);
        open.setValue(this, PROPERTY, -5);
        assertEquals(-5, open.getValue(this, PROPERTY));
    }

    @Test
    public void widgetSizesAndCornerRadii() {
        c_2 widget = new c_2() {
            public float d() {
                return 4f;
            }

            public float i() {
                return 20f;
            }
        };
        // Per these checks, the text top is the widget's d() value and the bottom is its i()
        // value.
        assertEquals(4f, WidgetSizesKt.getTextTop(widget), 0);
        assertEquals(20f, WidgetSizesKt.getTextBottom(widget), 0);

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.density = 2f;
        // A radius of 3 at density 2 becomes 6 pixels, repeated as the x and y radius of all four
        // corners, eight values in all. A style with no radius gives eight zeros.
        float[] radii = CornerRadiusResolver.getCornerRadii(new BorderStyle(new ValueExpression(3L)), metrics, null);
        assertArrayEquals(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, radii, 0);
        assertArrayEquals(new float[8], CornerRadiusResolver.getCornerRadii(new BorderStyle(null), metrics, null), 0);
    }
}
