// Stand-in for the Adjust SDK's OnAdidReadListener (served only as an AAR).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
