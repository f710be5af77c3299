/*
 * Gives static access to the AdRequestParameters held by native unified request params, returning
 * whatever that getter returns, unchanged.
 */
package app.ads;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public abstract class NativeAdRequestParamsHelper {

    @SuppressWarnings("WeakerAccess")
    public static AdRequestParameters getAdRequestParameters(UnifiedNativeAdRequestParams nativeAdRequestParams) {
        return nativeAdRequestParams.getAdRequestParameters();
    }
}
