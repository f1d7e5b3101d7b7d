/*
 * Asks the device's advertising id service for the id over a bound service connection. It checks
 * that the Play Store package is installed, binds to the service, waits up to 10 s for the binder,
 * sends a single transaction and reads the id from the reply. The parcels are recycled and the
 * service unbound in finally blocks, so this happens on success and on every exception thrown
 * after binding.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from the device's Google services. Throws where they are
 * missing or do not answer, and on the main thread.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        // Service connection callbacks are delivered on the main thread, so waiting for the binder
        // there would block the very callback it waits for.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // getPackageInfo throws NameNotFoundException when the Play Store is not installed, which
        // ends the call before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            IBinder binder = connection.getBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException rethrows an exception the service reported; only then is the id
                // read as the reply's next string.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity 1 holds the first binder; offer never blocks, and any later binder is dropped
         * while one is waiting.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        /**
         * getBinder works once per connection; a second call throws IllegalStateException.
         */
        private boolean retrieved = false;

        public void onServiceConnected(ComponentName name, IBinder service) {
            queue.offer(service);
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws Exception {
            if (retrieved) {
                throw new IllegalStateException();
            }
            retrieved = true;
            // poll returns null after 10 s without a connection, which becomes an IOException.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play service did not answer");
            }
            return binder;
        }
    }
}
