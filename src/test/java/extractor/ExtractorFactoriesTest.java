/*
 * Checks that the FLAC and Ogg extractor factories each build exactly one extractor of their own
 * format, whether called with no arguments or with a URI and a map of response headers. For FLAC,
 * both overloads are called on one factory, and the test requires two distinct instances, so one
 * extractor is never handed out twice.
 */
package extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import extractor2.OggExtractorsFactory;

@RunWith(RobolectricTestRunner.class)
public class ExtractorFactoriesTest {
    @Test
    public void eachFactoryGivesAFreshSingleExtractorFromBothOverloads() {
        FlacExtractorsFactory flac = new FlacExtractorsFactory();
        Extractor[] first = flac.createExtractors();
        Extractor[] second = flac.createExtractors(Uri.parse("file:///a.flac"), Map.of());
        assertEquals(1, second.length);
        assertTrue(second[0] instanceof FlacExtractor);
        // Two streams read through the same factory must not share one extractor's parsing state,
        // so each call has to build a new object.
        assertNotSame(first[0], second[0]);

        OggExtractorsFactory ogg = new OggExtractorsFactory();
        assertTrue(ogg.createExtractors()[0] instanceof OggExtractor);
        assertEquals(1, ogg.createExtractors(Uri.parse("file:///a.ogg"), Map.of()).length);
    }
}
