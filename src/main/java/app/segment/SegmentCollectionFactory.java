/*
 * Creates a new MaxSegmentCollection builder from AppLovin's implementation class, exposing only
 * the public Builder type.
 */
package app.segment;

import com.applovin.impl.mediation.MaxSegmentCollectionImpl;
import com.applovin.mediation.MaxSegmentCollection;

public abstract class SegmentCollectionFactory {
    public static MaxSegmentCollection.Builder newBuilder() {
        return new MaxSegmentCollectionImpl.BuilderImpl();
    }
}
