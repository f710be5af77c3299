/*
 * Gives static access to the AdRequestParameters held by fullscreen unified request params,
 * returning whatever that getter returns, unchanged.
 */
package app.ads;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public abstract class FullscreenAdRequestParamsHelper {

    @SuppressWarnings("WeakerAccess")
    public static AdRequestParameters getAdRequestParameters(UnifiedFullscreenAdRequestParams adRequestParams) {
        return adRequestParams.getAdRequestParameters();
    }
}
