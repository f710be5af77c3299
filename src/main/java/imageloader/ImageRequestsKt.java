/*
 * Helpers for image requests: a shared set of default parameters, a rule for whether a request may
 * decode below its requested size, and placeholder resolution.
 */
package imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.http.ImageRequest;
import request.RequestDefaults;
import kotlin.NoWhenBranchMatchedException;
import size.DisplaySizeResolver;
import size.ViewSizeResolver;
import app.target.ViewTarget;

public abstract class ImageRequestsKt {
   private static final RequestDefaults defaultParameters = new RequestDefaults(null, null, null, null, null, null, null,
         false, false, null, null, null, null, null, null, 32767, null);

   /**
    * EXACT never allows downsampling and INEXACT always does.
    */
   public static final boolean shouldDownsample(ImageRequest request) {
      boolean result;
      switch (request.getPrecision()) {
      case EXACT:
         result = false;
         break;
      case INEXACT:
         result = true;
         break;
      case AUTOMATIC:
         // AUTOMATIC allows downsampling in two cases. The first is when no size resolver was set
         // explicitly and the display size is used. The second is when the target is a ViewTarget
         // around an ImageView that is the same view its ViewSizeResolver measures.
         result = request.getDefined().getSizeResolver() == null && request.getSizeResolver() instanceof DisplaySizeResolver
               || request.getTarget() instanceof ViewTarget && request.getSizeResolver() instanceof ViewSizeResolver
               && ((ViewTarget) request.getTarget()).getView() instanceof ImageView
               && ((ViewTarget) request.getTarget()).getView() == ((ViewSizeResolver) request.getSizeResolver()).getView();
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return result;
   }

   public static final RequestDefaults getDefaultParameters() {
      return defaultParameters;
   }

   /**
    * A non-null drawable is returned as is. Otherwise, a placeholder id of 0 means no drawable and
    * gives null, and a non-zero id is loaded from the request's context. Only a null id falls back
    * to fallback, so an id of 0 with a non-null fallback still returns null.
    */
   public static final Drawable resolvePlaceholder(ImageRequest request, Drawable drawable, Integer placeholder, Drawable fallback) {
      if (drawable == null) {
         if (placeholder != null) {
            if (placeholder.intValue() == 0) {
               drawable = null;
            } else {
               drawable = ContextUtils.getDrawableCompat(request.getContext(), placeholder);
            }
         } else {
            drawable = fallback;
         }
      }

      return drawable;
   }
}
