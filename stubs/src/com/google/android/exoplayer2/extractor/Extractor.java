// Stand-in for ExoPlayer's Extractor (served only as an AAR): reads one container format.
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
