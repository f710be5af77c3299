// Stand-in for AndroidX AppCompat's AppCompatActivity (served only as an AAR): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends Activity directly, while AppCompat's class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
