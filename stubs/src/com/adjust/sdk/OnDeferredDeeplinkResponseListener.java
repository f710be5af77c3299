// Stand-in for the Adjust SDK's OnDeferredDeeplinkResponseListener (served only as an AAR).
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeferredDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
