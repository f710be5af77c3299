/*
 * Lets a widget receive a fixed line height in place of its computed one.
 */
package layout;

public interface LineHeightSetter {

  /**
   * Set an explicit line height.
   *
   * @param lineHeight Line height to set.
   */
  void setFixedLineHeight(int lineHeight);
}
