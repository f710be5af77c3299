/*
 * Wraps one AppLovin MAX banner view that is attached lazily to the host activity's content frame.
 * getInstance builds the view, registers this object as its listener and attaches a revenue
 * logger. Only the first showAd adds the view to the layout, loads it and starts auto-refresh;
 * later calls just reposition it and make it visible. hideAd changes visibility only, so the view
 * stays attached. None of the listener callbacks do any work.
 */
package com.talviria.mediationad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public class WarriorTPBannerAd implements MaxAdViewAdListener {

    private static final String TAG = "WarriorTPBannerAd";

    /**
     * Set by the first showAd so the view is added to the content frame only once; adding a View
     * that already has a parent throws IllegalStateException.
     */
    private boolean m_IsLoaded = false;
    private Activity m_BindAct = null;
    private MaxAdView m_BannerAd = null;

    public static WarriorTPBannerAd getInstance(Activity activity, String adID) {
        WarriorTPBannerAd banner = new WarriorTPBannerAd();
        banner.m_BindAct = activity;

        banner.m_BannerAd = new MaxAdView(adID, activity);
        banner.m_BannerAd.setListener( banner );
        banner.m_BannerAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                Log.e(TAG, "产生了收益" + ad.getRevenue());
            }
        });

        return banner;
    }

    /**
     * This works even before showAd, because getInstance already created the view; it is simply
     * not attached yet.
     */
    public void hideAd() {
        m_BannerAd.setVisibility(View.GONE);
    }

    public void showAd(FrameLayout.LayoutParams layoutParams) {

        if (!m_IsLoaded) {
            // android.R.id.content is the activity's root content FrameLayout, so the banner
            // floats above the app's own layout.
            FrameLayout contentView = m_BindAct.findViewById(android.R.id.content);
            contentView.addView(m_BannerAd, layoutParams);

            m_BannerAd.loadAd();
            m_BannerAd.startAutoRefresh();
            m_IsLoaded = true;
        }

        // This is applied on every call, so new layout params take effect even when the view was
        // added earlier with different ones.
        m_BannerAd.setLayoutParams( layoutParams );
        m_BannerAd.setVisibility(View.VISIBLE);
    }

    /**
     * Load and display events are not tracked here; m_IsLoaded reflects only that showAd has run
     * once.
     */
    @Override
    public void onAdExpanded(@NonNull MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(@NonNull MaxAd ad) {

    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {

    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {

    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {

    }
}
