// Stand-in for an ad-reporting service (SafeDK's, not served): logs each report with
// android.util.Log under the tag "AdReport".
package report;

import android.util.Log;

public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void reportAd(String adUnitId, String format, String networkName, String networkPlacement, String placement, String creativeId) {
        Log.i("AdReport", adUnitId + " " + format + " " + networkName + " " + networkPlacement + " " + placement + " " + creativeId);
    }
}
