package layout;

import com.yandex.div.internal.widget.c_2;

public abstract class WidgetSizesKt {
   public static final float getTextTop(c_2 widget) {
      return readBaseline(widget);
   }

   public static final float getTextBottom(c_2 widget) {
      return readLineCount(widget);
   }

   private static final float readBaseline(c_2 widget) {
      return widget.d();
   }

   private static final float readLineCount(c_2 widget) {
      return widget.i();
   }
}
