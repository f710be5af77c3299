// Stand-in for AppLovin MAX's MaxReward (served only as an AAR).
package com.applovin.mediation;

public class MaxReward {
}
