// Stand-in for ExoPlayer's ExtractorsFactory default method (served only as an AAR): the factory's
// own createExtractors().
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

public abstract class e_2 {
    public static Extractor[] a(ExtractorsFactory factory, Uri uri, Map responseHeaders) {
        return factory.createExtractors();
    }
}
