// Stand-in for the Adjust SDK's OnAttributionChangedListener (served only as an AAR).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
