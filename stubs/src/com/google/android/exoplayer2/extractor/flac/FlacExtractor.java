// Stand-in for ExoPlayer's FlacExtractor (served only as an AAR).
package com.google.android.exoplayer2.extractor.flac;

import com.google.android.exoplayer2.extractor.Extractor;

public class FlacExtractor implements Extractor {
}
