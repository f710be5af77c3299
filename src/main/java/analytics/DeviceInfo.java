/*
 * Static, stateless readers that turn package, settings, locale and notification lookups into
 * plain strings and booleans. Methods that look up the app's own package catch the failure and
 * answer an empty string instead of throwing.
 */
package analytics;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the app and the device, read from Android's APIs.
 */
public abstract class DeviceInfo {

    public static String getAppVersion(Activity activity) {
        try {
            // The lookup is for the app's own package, and catching NameNotFoundException keeps
            // the checked exception out of the signature.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The time as "yyyy-MM-dd HH:mm:ss" in the given zone, for example "GMT+8:00".
     */
    public static String formatDate(long millis, String zone) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // TimeZone.getTimeZone falls back to GMT for an unrecognised zone id instead of failing.
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date(millis));
    }

    /**
     * SHA-1 of the app's first signing certificate as colon-separated upper-case hex, or "" when it
     * can't be read.
     */
    public static String getSignatureSha1(Activity activity) {
        try {
            Signature[] signatures = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is hashed. An empty signature array or a missing SHA1
            // digest lands in the catch below and yields "".
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02X prints a byte as unsigned two-digit hex: -1 becomes "FF" and 10 becomes
                // "0A". A 20-byte digest therefore gives 59 characters including the colons.
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getNotificationStatus(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
