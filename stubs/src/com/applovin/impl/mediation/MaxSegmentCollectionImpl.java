// Stand-in for AppLovin MAX's MaxSegmentCollectionImpl (served only as an AAR).
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxSegmentCollection;

public class MaxSegmentCollectionImpl implements MaxSegmentCollection {
    public static class BuilderImpl implements MaxSegmentCollection.Builder {
    }
}
