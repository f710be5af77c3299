/*
 * Common base for ad adapters. It passes initialization, loading and preloading straight to an
 * AdLoader, and shows already-loaded ads looked up by creative id. adLoader is never assigned
 * here, so a subclass must set it before any of these calls. adsByPlacement is only read here and
 * has to be filled elsewhere.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.AdRequestParams;
import ads.ShowableAd;
import loader.AdLoadListener;
import loader.AdLoader;

public abstract class BaseScarAdapter implements ScarAdapter {

    protected AdLoader adLoader;
    protected ShowableAd currentAd;
    /**
     * ConcurrentHashMap allows access from several threads but rejects null keys, so
     * showPlacementAd throws NullPointerException when creativeId is null.
     */
    protected Map<String, ShowableAd> adsByPlacement = new ConcurrentHashMap<>();
    protected AdErrorHandler errorHandler;

    public BaseScarAdapter(AdErrorHandler errorHandler){
        this.errorHandler = errorHandler;
    }

    public void initialize(Context context, boolean testMode, AdLoadListener adLoadListener){
        adLoader.initialize(context, testMode, adLoadListener);
    }

    public void loadAd(Context context, String placementId, AdRequestParams adRequestParams, AdLoadListener adLoadListener){
        adLoader.loadAd(context, placementId, adRequestParams, adLoadListener);
    }

    public void preloadAds(Context context, List<AdRequestParams> adRequestParamsList, AdLoadListener adLoadListener){
        adLoader.preloadAds(context, adRequestParamsList, adLoadListener);
    }

    public void showPlacementAd(final Activity activity, final String placementId, String creativeId){
        // The lookup key is the creative id; placementId is used only in the error message.
        final ShowableAd showableAd = this.adsByPlacement.get(creativeId);

        if(showableAd == null){
            // When no ad is found, the error goes to errorHandler instead of being thrown, and
            // nothing is shown.
            GmaException error = GmaException.createNoAdError(placementId, creativeId, "Could not find ad for placement \'" + placementId + "\'.");
            this.errorHandler.handleError(error);
            return;
        }

        // currentAd is updated on the calling thread before the show is posted, so it already
        // points to this ad while show is pending.
        currentAd = showableAd;
        // show must run on the main thread because it presents UI from the activity.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showableAd.show(activity);
            }
        });
    }
}
