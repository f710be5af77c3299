/*
 * Gives ExoPlayer a factory that handles FLAC only; the URI-and-headers overload passes its
 * arguments and this factory to e_2.a.
 */
package extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.List;
import java.util.Map;

public final class FlacExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    // A new extractor on each call, so no instance is shared between loads.
    return new Extractor[] {new FlacExtractor()};
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return e_2.a(this, uri, responseHeaders);
  }
}
