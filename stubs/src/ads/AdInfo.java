// Stand-in for Unity Ads' AdInfo (the GMA adapter isn't served): which placement and creative an
// ad is for.
package ads;

public class AdInfo {
    private final String placementId;
    private final String creativeId;

    public AdInfo(String placementId, String creativeId) {
        this.placementId = placementId;
        this.creativeId = creativeId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
