// Stand-in for a DivKit text widget (DivKit isn't served): d() is its text's top, i() its bottom.
package com.yandex.div.internal.widget;

public interface c_2 {
    float d();

    float i();
}
