// Stand-in for AppLovin MAX's MaxRewardedAdListener (served only as an AAR).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
