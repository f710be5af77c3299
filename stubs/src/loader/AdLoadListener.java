// Stand-in for Unity Ads' AdLoadListener (the GMA adapter isn't served).
package loader;

public interface AdLoadListener {
}
