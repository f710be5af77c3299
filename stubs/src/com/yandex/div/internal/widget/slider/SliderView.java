// Stand-in for DivKit's SliderView (DivKit isn't served).
package com.yandex.div.internal.widget.slider;

public class SliderView {
    public interface c_2 {
    }
}
