// Stand-in for Unity Ads' AdLoader (the GMA adapter isn't served).
package loader;

import android.content.Context;

import java.util.List;

import ads.AdRequestParams;

public interface AdLoader {
    void initialize(Context context, boolean testMode, AdLoadListener listener);

    void loadAd(Context context, String placementId, AdRequestParams params, AdLoadListener listener);

    void preloadAds(Context context, List<AdRequestParams> paramsList, AdLoadListener listener);
}
