/*
 * Two static methods take a slider and a value; neither acts on them.
 */
package com.yandex.div.internal.widget.slider;

public abstract class e_2 {

  public static void a(final SliderView.c_2 slider, final Float value) {
  }

  public static void b(final SliderView.c_2 slider, float value) {
  }
}
