// Stand-in for ExoPlayer's OggExtractor (served only as an AAR); a() gives a fresh one in an array.
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.extractor.Extractor;

public class OggExtractor implements Extractor {
    public static Extractor[] a() {
        return new Extractor[] {new OggExtractor()};
    }
}
