// Stand-in for BidMachine's UnifiedBannerAdRequestParams (not served): carries the request's
// parameters.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedBannerAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedBannerAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return adRequestParameters;
    }
}
