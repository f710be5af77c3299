// Stand-in for Unity Ads' NativeAdListener (the GMA adapter isn't served).
package com.unity3d.scar.adapter.common;

public interface NativeAdListener {
}
