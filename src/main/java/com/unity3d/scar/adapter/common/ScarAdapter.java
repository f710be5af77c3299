/*
 * Contract for an ad adapter. It covers setup, loading and preloading, full-screen showing by ad
 * info or by placement, banners of a given size placed in a container, and native ad loading.
 * BaseScarAdapter supplies the loading methods and showPlacementAd, and leaves showAd,
 * showBannerAd and loadNativeAd to subclasses.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

import ads.AdInfo;
import ads.AdRequestParams;
import loader.AdLoadListener;

public interface ScarAdapter {
    void initialize(Context context, boolean testMode, AdLoadListener adLoadListener);

    void loadAd(Context context, String placementId, AdRequestParams adRequestParams, AdLoadListener adLoadListener);

    void preloadAds(Context context, List<AdRequestParams> adRequestParamsList, AdLoadListener adLoadListener);

    void showAd(Context context, AdInfo adInfo, AdShowListener adShowListener);

    /**
     * In BaseScarAdapter the ad is looked up by creativeId, and placementId appears only in the
     * error message.
     */
    void showPlacementAd(final Activity activity, final String placementId, String creativeId);

    void showBannerAd(Context context, RelativeLayout adContainer,AdInfo adInfo,int width ,int height, BannerListener bannerListener);

    void loadNativeAd(Context context, AdInfo adInfo, NativeAdListener nativeAdListener);
}
