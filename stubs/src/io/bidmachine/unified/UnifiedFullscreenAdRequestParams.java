// Stand-in for BidMachine's UnifiedFullscreenAdRequestParams (not served): carries the request's
// parameters.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedFullscreenAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedFullscreenAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return adRequestParameters;
    }
}
