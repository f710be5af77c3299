/*
 * Covers small helpers around ad networks: the BidMachine request-parameter helpers, the typed
 * getters in DataRetrieverKt with their defaults, the AppLovin segment builder factory, placement
 * lookup in the Unity SCAR adapter, and the GmaException factory methods. Each test builds its own
 * inputs, with no shared singleton state. Only the placement test needs an activity, and it waits
 * for the show work that the adapter posts.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.applovin.impl.mediation.MaxSegmentCollectionImpl;
import com.unity3d.scar.adapter.common.BaseScarAdapter;
import com.unity3d.scar.adapter.common.GmaException;
import com.unity3d.scar.adapter.common.ScarErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdInfo;
import app.segment.SegmentCollectionFactory;
import data.DataRetrieverKt;
import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;
import io.bidmachine.utils.data.DataRetriever;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkHelpersTest {
    @Test
    public void theRequestParameterHelpersHandOnTheParameters() {
        AdRequestParameters parameters = new AdRequestParameters();
        // assertSame checks that each helper returns the very parameters object given to the
        // request params constructor, not a copy.
        assertSame(parameters, BannerAdRequestParamsHelper.getAdRequestParameters(new UnifiedBannerAdRequestParams(parameters)));
        assertSame(parameters, FullscreenAdRequestParamsHelper.getAdRequestParameters(new UnifiedFullscreenAdRequestParams(parameters)));
        assertSame(parameters, NativeAdRequestParamsHelper.getAdRequestParameters(new UnifiedNativeAdRequestParams(parameters)));
    }

    @Test
    public void dataRetrieverDefaultsAndFallbacks() throws Exception {
        Map<Object, Object> values = new HashMap<>();
        values.put("n", 3);
        values.put("s", "text");
        DataRetriever retriever = new DataRetriever(values);
        assertEquals(3, DataRetrieverKt.getInteger(retriever, "n"));
        // A value of the wrong type gives the default instead of throwing: "s" holds a String, so
        // getInteger answers 0, and missing keys give false, 0.0 and 0f, or null from the OrNull
        // variants.
        assertEquals(0, DataRetrieverKt.getInteger(retriever, "s"));
        assertNull(DataRetrieverKt.getIntegerOrNull(retriever, "missing"));
        assertFalse(DataRetrieverKt.getBoolean(retriever, "missing"));
        assertNull(DataRetrieverKt.getBooleanOrNull(retriever, "missing"));
        assertEquals(0.0, DataRetrieverKt.getDouble(retriever, "missing"), 0);
        assertEquals(0f, DataRetrieverKt.getFloat(retriever, "missing"), 0);
        assertEquals("text", DataRetrieverKt.getString(retriever, "s"));
        assertEquals("text", DataRetrieverKt.getObject(retriever, "s"));
        assertEquals("text", DataRetrieverKt.getAny(retriever, "s"));
        // getAnySafely applies the mapper to the stored value: 3 + 1 = 4.
        assertEquals(4, DataRetrieverKt.getAnySafely(retriever, "n", value -> (Integer) value + 1));
        assertEquals("TEXT", DataRetrieverKt.getMappedOrFallback(retriever, "s", "x", value -> ((String) value).toUpperCase()));
        // getMappedOrFallback returns the fallback both when the mapper fails (the Integer 3
        // cannot be cast to String) and when the key is absent.
        assertEquals("x", DataRetrieverKt.getMappedOrFallback(retriever, "n", "x", value -> ((String) value).toUpperCase()));
        assertEquals("x", DataRetrieverKt.getMappedOrFallback(retriever, "missing", "x", value -> value));
    }

    @Test
    public void eachBuilderIsNew() {
        assertTrue(SegmentCollectionFactory.newBuilder() instanceof MaxSegmentCollectionImpl.BuilderImpl);
        // Two calls give two distinct builders, so each call makes a new instance.
        assertFalse(SegmentCollectionFactory.newBuilder() == SegmentCollectionFactory.newBuilder());
    }

    @Test
    public void eachPlacementAdIsShownOnTheMainThreadAndAnUnknownIdIsANoAdError() throws Exception {
        List<Object> seen = new ArrayList<>();
        // The adapter reports errors through the handler given to its constructor, here seen::add,
        // so seen collects the errors and the show records in the order they happen.
        BaseScarAdapter adapter = new BaseScarAdapter(seen::add) {
            {
                // adsByPlacement maps an ad id to an object that is called with the context it is
                // shown on; each entry records its own id and that context.
                adsByPlacement.put("rewarded_1", shownOn -> seen.add(List.of("rewarded_1", shownOn)));
                adsByPlacement.put("interstitial_2", shownOn -> seen.add(List.of("interstitial_2", shownOn)));
            }

            public void showAd(android.content.Context c, AdInfo a, com.unity3d.scar.adapter.common.AdShowListener l) {
            }

            public void showBannerAd(android.content.Context c, android.widget.RelativeLayout r, AdInfo a, int w, int h,
                    com.unity3d.scar.adapter.common.BannerListener l) {
            }

            public void loadNativeAd(android.content.Context c, AdInfo a, com.unity3d.scar.adapter.common.NativeAdListener l) {
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The unknown id "missing" is reported at once: seen holds the GmaException before any
        // show has run.
        adapter.showPlacementAd(activity, "placement", "missing");
        GmaException error = (GmaException) seen.get(0);
        assertEquals(ScarErrorCode.NO_AD_ERROR, error.getCode());
        assertEquals("Could not find ad for placement 'placement'.", error.getMessage());
        // getParams lists the placement, the ad id and the message, in that order.
        assertEquals(List.of("placement", "missing", error.getMessage()), List.of(error.getParams()));

        adapter.showPlacementAd(activity, "p1", "rewarded_1");
        adapter.showPlacementAd(activity, "p2", "interstitial_2");
        // Right after the two calls only the error is in seen, because the shows are posted to the
        // main thread rather than run inline.
        assertEquals(1, seen.size());
        TestSupport.await(() -> seen.size() == 3);
        // Both shows ran in call order, each with the activity as its context.
        assertEquals(List.of(List.of("rewarded_1", activity), List.of("interstitial_2", activity)), seen.subList(1, 3));
    }

    @Test
    public void gmaExceptionFactoriesCarryCodeMessageAndParams() {
        AdInfo info = new AdInfo("p1", "c1");
        // Each factory picks its own ScarErrorCode; the not-loaded message names the placement id,
        // and getParams lists both AdInfo values followed by the message.
        GmaException notLoaded = GmaException.createNotLoadedError(info);
        assertEquals(ScarErrorCode.AD_NOT_LOADED_ERROR, notLoaded.getCode());
        assertEquals("Cannot show ad that is not loaded for placement p1", notLoaded.getMessage());
        assertEquals(List.of("p1", "c1", notLoaded.getMessage()), List.of(notLoaded.getParams()));
        assertEquals(ScarErrorCode.INTERNAL_LOAD_ERROR, GmaException.createLoadError(info, "m").getCode());
        assertEquals(ScarErrorCode.INTERNAL_SHOW_ERROR, GmaException.createShowError(info, "m").getCode());
        assertEquals(ScarErrorCode.INTERNAL_SIGNALS_ERROR, GmaException.createSignalsError("m").getCode());
        GmaException unsupported = GmaException.createUnsupportedError("m");
        assertEquals(ScarErrorCode.SCAR_UNSUPPORTED, unsupported.getCode());
        assertEquals("m", unsupported.getMessage());
        // Errors built by these factories report the domain "GMA".
        assertEquals("GMA", unsupported.getDomain());
    }
}
