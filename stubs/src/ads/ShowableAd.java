// Stand-in for Unity Ads' ShowableAd (the GMA adapter isn't served): a loaded ad that can be shown.
package ads;

import android.app.Activity;

public interface ShowableAd {
    void show(Activity activity);
}
