/*
 * Gives the app location data from a separate service that answers the intent action defined
 * below, through a singleton holding at most one adapter. prepare must run before getInstance
 * returns anything, and it builds the adapter only when some service resolves the action; the
 * adapter starts binding at once. The adapter keeps the binder proxy and the registered sink under
 * one lock: connection callbacks set or clear the proxy, queries go through it, and change notices
 * from the service are forwarded to the sink on the main thread. release unbinds and drops the
 * sink.
 */
package com.syvaria.jjlocation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syvaria.jjlocation.model.ILocation;
import com.syvaria.jjlocation.model.ILocationListener;
import com.syvaria.jjlocation.model.LocInfo;
import com.syvaria.message.center.MessageCenterUtil;

import java.util.List;

public class SyvariaLocationHelper {
    private static final String TAG = "JJLOCATION_" + SyvariaLocationHelper.class.getSimpleName();

    /**
     * Set once by prepare and never cleared; getInstance returns null until prepare has run.
     */
    private static SyvariaLocationHelper _instance;
    private static final Object _instanceLocker = new Object();

    private Context mContext;

    private ILocationAdapter mLocationAdapter;

    private SyvariaLocationHelper(Context c) {
        mContext = c;

        init();
    }

    public static void prepare(Context c) {
        // Double-checked creation: any later call, from any thread, keeps the first instance and
        // ignores the context it passes.
        if (null == _instance) {
            synchronized (_instanceLocker) {
                if (null == _instance) {
                    _instance = new SyvariaLocationHelper(c);

                }
            }
        }
    }

    public static SyvariaLocationHelper getInstance() {
        return _instance;
    }

    /**
     * mLocationAdapter stays null when no service handles ACTION_LOCATION_SERVICE. The public
     * methods below then do nothing, and answer as an unbound service does (null, false).
     */
    private void init() {
        if (LocationServiceAdapter.support(mContext)){
            Log.d(TAG, "System apk service!");
            mLocationAdapter = new LocationServiceAdapter(mContext);
        }

    }

    /**
     * Only one sink is held; a new one replaces the old, and passing null has the same effect as
     * unRegisterListener.
     */
    public void registerListener(ILocationSink sink) {
        if (null != mLocationAdapter) {
            mLocationAdapter.registerListener(sink);
        }
    }

    public void unRegisterListener() {
        if (null != mLocationAdapter) {
            mLocationAdapter.unRegisterListener();
        }
    }

    /**
     * Also null while the service is not yet connected, after it disconnects, or when the remote
     * call throws.
     */
    public LocInfo getCurLocation() {
        if (null == mLocationAdapter) {
            return null;
        }
        return mLocationAdapter.getCurLocation();
    }

    /**
     * False when unbound or when the remote call fails; otherwise the service's own answer.
     */
    public boolean relocate() {
        if (null == mLocationAdapter) {
            return false;
        }
        return mLocationAdapter.relocate();
    }

    public void release() {
        if (null != mLocationAdapter) {
            mLocationAdapter.release();
        }
    }

    /**
     * Lets the helper call one backend without knowing how it is reached; LocationServiceAdapter
     * is its only implementation here.
     */
    private interface ILocationAdapter {
        void unRegisterListener();

        void registerListener(ILocationSink sink);

        LocInfo getCurLocation();

        boolean relocate();

        void release();
    }

    /**
     * Carries no data: a receiver calls getCurLocation to read the new value. It is invoked on the
     * main thread.
     */
    public interface ILocationSink {
        public void onChanged();
    }

    private static class LocationServiceAdapter implements ILocationAdapter {
        private Context mContext;

        private Handler mMainHandler;

        private ILocationSink mLocationSink;

        /**
         * Guards mLocationSink and mLocationBinder, which are touched from several threads:
         * connection callbacks, binder calls into LISTENER and callers of the public methods.
         */
        private Object mLocker = new Object();

        private ILocation mLocationBinder;

        /**
         * The handler is tied to the main looper, so sink callbacks land on the main thread
         * whatever thread the service calls in on. connection and LISTENER are field initializers,
         * so they are already set when bindService runs here.
         */
        private LocationServiceAdapter(Context c) {
            mContext = c;
            mMainHandler = new Handler(mContext.getMainLooper());
            bindService();
        }

        private static final String ACTION_LOCATION_SERVICE = "android.intent.action.syvaria.LOCATION";

        private void bindService() {
            // Implicit intent by action only; support has already checked that some service
            // resolves it.
            Intent serviceIntent = new Intent(ACTION_LOCATION_SERVICE);
            MessageCenterUtil.PlatformProxy.bindService(mContext, serviceIntent, connection, Context.BIND_AUTO_CREATE);
        }

        private ServiceConnection connection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "Service Disconnected!");
                // Clearing under the lock makes getCurLocation and relocate answer null and false
                // until a new connection arrives.
                synchronized (mLocker) {
                    mLocationBinder = null;
                }

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "Service Connected!");
                synchronized (mLocker) {
                    // init hands LISTENER to the service so it can report changes; if init throws,
                    // the proxy stays set, so queries still work but no change notices arrive.
                    mLocationBinder = ILocation.Stub.asInterface(service);
                    try {
                        mLocationBinder.init(LISTENER);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        private ILocationListener LISTENER = new ILocationListener.Stub() {

            @Override
            public void onChanged() throws RemoteException {
                // Called on a binder thread when the service calls in, so it only forwards to
                // fireLocationSink, which moves the work to the main thread.
                Log.d(TAG, "Location info changed!");

                fireLocationSink();

            }
        };

        @Override
        public void unRegisterListener() {
            synchronized (mLocker) {
                mLocationSink = null;
            }

        }

        @Override
        public void registerListener(ILocationSink sink) {
            synchronized (mLocker) {
                mLocationSink = sink;
            }

        }

        @Override
        public LocInfo getCurLocation() {
            synchronized (mLocker) {
                if (null == mLocationBinder) {
                    return null;
                }
                // Any remote failure is swallowed here and reported as null, the same as having no
                // binding.
                try {
                    return mLocationBinder.getCurLocation();
                } catch (Exception e) {
                }
            }

            return null;
        }

        @Override
        public boolean relocate() {
            synchronized (mLocker) {
                if (null == mLocationBinder) {
                    return false;
                }
                try {
                    return mLocationBinder.relocate();
                } catch (Exception e) {
                }
            }
            return false;
        }

        private void fireLocationSink() {
            // The sink is copied under the lock and posted outside it, so the lock is not held
            // while posting; a sink unregistered after the copy still receives the pending
            // callback.
            final ILocationSink oldLocationSink;
            synchronized (mLocker) {
                oldLocationSink = mLocationSink;
            }

            if (null != oldLocationSink) {
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        oldLocationSink.onChanged();
                    }
                });
            }
        }

        private static boolean support(Context c) {
            Intent serviceIntent = new Intent(ACTION_LOCATION_SERVICE);

            PackageManager pm = c.getPackageManager();

            List<ResolveInfo> list = pm.queryIntentServices(serviceIntent, 0);

            // True when at least one installed service answers the action; a null or empty result
            // means none.
            return !(null == list || list.isEmpty());
        }

        @Override
        public void release() {
            // connection is nulled only after unbindService returns, so a second call does
            // nothing; if unbindService throws, the fields stay as they were and a later call
            // tries again. The adapter never rebinds afterwards.
            if (null != connection) {
                try {
                    mContext.unbindService(connection);
                    mLocationSink = null;
                    connection = null;
                } catch (Exception e) {
                }
            }

        }

    }
}
