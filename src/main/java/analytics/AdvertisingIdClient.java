/*
 * Reads the advertising ID and the limit-ad-tracking setting by binding to a Google Play services
 * component and exchanging raw binder transactions with it. getAdvertisingIdInfo binds with a
 * BlockingServiceConnection and blocks until the connection callback hands over the binder. It
 * then wraps the binder in AdvertisingIdProxy, makes two calls and returns the results as an
 * immutable AdInfo. Once binding succeeds, it unbinds whatever the outcome.
 */
package analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AdvertisingIdClient {

    /**
     * Client for the remote service: each call writes the interface token and any arguments into a
     * Parcel, transacts synchronously (flags 0) and reads the reply.
     */
    private static final class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder binder) {
            this.binder = binder;
        }

        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The service checks this token against its own descriptor before it handles the
                // call.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Booleans cross the binder as ints: true becomes 1 and false becomes 0.
                data.writeInt(flag ? 1 : 0);
                binder.transact(2, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, before the result is
                // read.
                reply.readException();
                // Any nonzero int is read as true.
                return 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Turns the asynchronous bind callback into a blocking handoff: onServiceConnected puts the
     * binder into a one-slot queue, and getBinder takes it from there.
     */
    private static final class BlockingServiceConnection implements ServiceConnection {
        boolean connected;
        private final LinkedBlockingQueue binderQueue;

        public IBinder getBinder() throws InterruptedException {
            // getBinder may be called only once per connection; a second call throws
            // IllegalStateException instead of blocking on an emptied queue.
            if (connected) {
                throw new IllegalStateException();
            } else {
                connected = true;
                // take() waits with no timeout until onServiceConnected has delivered the binder.
                return (IBinder) binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
                return;
            } catch (InterruptedException ie) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        private BlockingServiceConnection() {
            connected = false;
            binderQueue = new LinkedBlockingQueue(1);
        }

    }

    /**
     * Immutable result that pairs the ID string with the tracking flag.
     */
    public static final class AdInfo {

        private final String id;
        private final boolean limitAdTracking;

        AdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }

    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws IOException {
        try {
            // getBinder blocks the calling thread, and service-connection callbacks are delivered
            // on the main thread, so calls from there are refused up front.
            if (Looper.myLooper() == Looper.getMainLooper())
                throw new IllegalStateException("Cannot be called from the main thread");

            // Throws PackageManager.NameNotFoundException when that package is not installed; the
            // exception leaves through sneakyThrow.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            BlockingServiceConnection blockingServiceConnection = new BlockingServiceConnection();

            Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
            // Setting the package limits the intent to a service in that one package.
            serviceIntent.setPackage("com.google.android.gms");
            // A false return means no connection was made, so the IOException below is thrown.
            if (context.bindService(serviceIntent, blockingServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdvertisingIdProxy serviceClient = new AdvertisingIdProxy(blockingServiceConnection.getBinder());
                    String adId = serviceClient.getId();
                    // The argument passed is true; the flag returned to the caller comes from the
                    // reply int, not from this argument.
                    boolean isLimitAdTrackingEnabled = serviceClient.isLimitAdTrackingEnabled(true);
                    return new AdInfo(adId, isLimitAdTrackingEnabled);
                } finally {
                    // Unbinding here releases the connection whether the two reads succeed or
                    // throw.
                    context.unbindService(blockingServiceConnection);
                }
            }
            throw new IOException("Google Play connection failed");
        } catch (Throwable t) {
            // Every throwable, including the IllegalStateException and IOException raised above,
            // is rethrown unchanged rather than wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
