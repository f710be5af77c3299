/*
 * Registers a package named com.android.vending and links the advertising-id start intent, aimed
 * at com.google.android.gms, to an AdvertisingIdService built with the given id. Code that looks
 * up that package and binds that intent then receives this id.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import standin.AdvertisingIdService;

/**
 * Installs the Play Store package and the advertising-id service stand-in on the test device.
 */
public final class AdIdService {
    private AdIdService() {
    }

    public static void install(String id) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        // Installing the package info makes package-manager lookups for that name succeed.
        shadowOf(app.getPackageManager()).installPackage(vending);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // Robolectric binds this exact intent to the given component and service, so the intent's
        // action and package must match what the bound code sends.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService(id, false));
    }
}
