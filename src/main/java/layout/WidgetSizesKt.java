/*
 * Gives two float readings from a c_2 widget under top and bottom names. Each value is the
 * unchanged result of that widget's d or i method.
 */
package layout;

import com.yandex.div.internal.widget.c_2;

public abstract class WidgetSizesKt {
   public static final float getTextTop(c_2 widget) {
      return readTextTop(widget);
   }

   public static final float getTextBottom(c_2 widget) {
      return readTextBottom(widget);
   }

   private static final float readTextTop(c_2 widget) {
      return widget.d();
   }

   private static final float readTextBottom(c_2 widget) {
      return widget.i();
   }
}
