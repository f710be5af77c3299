// Stand-in for Unity Ads' AdRequestParams (the GMA adapter isn't served).
package ads;

public class AdRequestParams {
}
