// Stand-in for AppLovin MAX's MaxSegmentCollection (served only as an AAR).
package com.applovin.mediation;

public interface MaxSegmentCollection {
    interface Builder {
    }
}
