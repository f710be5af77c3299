/*
 * Gives static access to the AdRequestParameters held by a banner's unified request params by
 * passing the getter's result straight back.
 */
package app.ads;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public abstract class BannerAdRequestParamsHelper {

    public static AdRequestParameters getAdRequestParameters(UnifiedBannerAdRequestParams bannerAdRequestParams) {
        return bannerAdRequestParams.getAdRequestParameters();
    }
}
