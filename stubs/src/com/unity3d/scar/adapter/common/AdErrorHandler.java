// Stand-in for Unity Ads' AdErrorHandler (the GMA adapter isn't served).
package com.unity3d.scar.adapter.common;

public interface AdErrorHandler {
    void handleError(GmaException error);
}
