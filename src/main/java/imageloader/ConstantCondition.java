/*
 * A size condition whose match result and enabled flag both equal the fixed value given at
 * construction, whatever size is passed.
 */
package imageloader;

import app.image.ImageSize;

final class ConstantCondition extends SizeCondition {
   private final boolean value;

   public ConstantCondition(boolean value) {
      super(null);
      this.value = value;
   }

   @Override
   public boolean matches(ImageSize size) {
      return this.value;
   }

   @Override
   public boolean isEnabled() {
      return this.value;
   }
}
