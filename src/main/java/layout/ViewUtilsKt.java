/*
 * View helpers that build observable and vetoable property delegates and create or test
 * View.MeasureSpec values. The $default variants take a bit mask showing which arguments the
 * caller left out.
 */
package layout;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadWriteProperty;

import android.view.View;

public abstract class ViewUtilsKt {
   public static final ReadWriteProperty createObservable(Object initialValue, Function1 onChange) {
      return new ObservableDelegate(initialValue, onChange);
   }

   /**
    * Bit 2 of mask stands for the second argument. When it is set, onChange becomes null, for
    * example mask 2 gives a delegate with no listener. Bit 1 is never checked, so initialValue is
    * always used, and marker is ignored.
    */
   public static ReadWriteProperty createObservable$default(Object initialValue, Function1 onChange, int mask, Object marker) {
      if ((mask & 2) != 0) {
         onChange = null;
      }

      return createObservable(initialValue, onChange);
   }

   public static final ReadWriteProperty createVetoable(Object initialValue, Function1 onChange) {
      return new VetoableDelegate(initialValue, onChange);
   }

   /**
    * Uses the same mask rule as createObservable$default: bit 2 drops onChange, and every other
    * bit is ignored.
    */
   public static ReadWriteProperty createVetoable$default(Object initialValue, Function1 onChange, int mask, Object marker) {
      if ((mask & 2) != 0) {
         onChange = null;
      }

      return createVetoable(initialValue, onChange);
   }

   /**
    * True only for EXACTLY mode. AT_MOST and UNSPECIFIED both return false.
    */
   public static final boolean isExactlySpecified(int measureSpec) {
      return View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.EXACTLY;
   }

   public static final boolean isUnspecified(int measureSpec) {
      return View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED;
   }

   public static final int makeUnspecifiedSpec(int size) {
      return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED);
   }

   public static final int makeExactSpec(int size) {
      return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
   }

   /**
    * Equivalent to makeUnspecifiedSpec(0): the parent imposes no limit and gives no size hint.
    */
   public static final int makeEmptySpec() {
      return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
   }
}
