// Stand-in for Google Play services' advertising-id service, which AdvertisingIdClient binds to: a
// Binder answering transaction 1 with the id and 2 with the limit-ad-tracking flag. A test
// registers it with Robolectric's bindService shadow.
package standin;

import android.os.Binder;
import android.os.Parcel;

public final class AdvertisingIdService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final String id;
    private final boolean limitAdTracking;

    public AdvertisingIdService(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
        } else {
            reply.writeInt(limitAdTracking ? 1 : 0);
        }
        return true;
    }
}
