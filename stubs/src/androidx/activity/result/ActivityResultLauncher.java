// Stand-in for AndroidX Activity's ActivityResultLauncher (served only as an AAR).
package androidx.activity.result;

/**
 * An interface with only launch(I) here; AndroidX's ActivityResultLauncher is an abstract class
 * that also has unregister and getContract.
 */
public interface ActivityResultLauncher<I> {
    void launch(I input);
}
