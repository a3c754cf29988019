/*
 * Runs a started service that, in builds with the screen locker enabled, relays the system screen
 * on and off broadcasts as this app's own SCREEN_ON and SCREEN_OFF actions. The static helpers
 * start the service with a mode extra. handleIntent registers the receiver for the start mode and
 * unregisters it for any other mode, and onDestroy also unregisters it. START_STICKY lets the
 * system restart the service with a null intent, which handleIntent ignores.
 */
package com.syvaria.home.launcher.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.syvaria.home.BuildInfo;
import com.syvaria.library.log.JLogger;

public class LauncherService extends Service {
    private static final JLogger logger = JLogger
            .getLogger("LauncherService");

    private static final String ACTION_SCREEN_ON = "com.syvaria.family.action.SCREEN_ON";
    private static final String ACTION_SCREEN_OFF = "com.syvaria.family.action.SCREEN_OFF";

    private static final String EXTRA_LAUNCHER_MODE = "extra_launcher_mode";
    /**
     * Mode values sent by the static helpers; handleIntent treats any value other than
     * STATUS_START_LAUNCHER as exit.
     */
    private static final int STATUS_EXIT_LAUNCHER = 1;
    private static final int STATUS_START_LAUNCHER = 2;

    /**
     * The filter holds only screen off and screen on, so any action that is not SCREEN_OFF is
     * relayed as screen on.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Intent actionIntent = new Intent(ACTION_SCREEN_OFF);
                sendBroadcast(actionIntent);
            } else {
                Intent actionIntent = new Intent(ACTION_SCREEN_ON);
                sendBroadcast(actionIntent);
            }
       }
    };

    @Override
    public void onCreate() {
        logger.debug("onCreate");
    }

    @Override
    public void onDestroy() {
        unbindScreenAction();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
    	if (intent == null) {
    		return;
    	}
        // A missing extra counts as start mode, so a plain start intent enables the relay.
        int mode = intent.getIntExtra(EXTRA_LAUNCHER_MODE, STATUS_START_LAUNCHER);
		if (mode == STATUS_START_LAUNCHER) {
			if (BuildInfo.ENABLE_SCREEN_LOCKER) {
				bindScreenAction();
			}
		} else {
			if (BuildInfo.ENABLE_SCREEN_LOCKER) {
				unbindScreenAction();
			}
		}
    }

    private void bindScreenAction() {
    	try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            // Highest priority asks for this receiver to be among the first to receive these
            // broadcasts.
            intentFilter.setPriority(Integer.MAX_VALUE);
            // Exceptions and errors thrown here are swallowed, so a failed registration leaves the
            // relay off without any log.
            registerReceiver(mReceiver, intentFilter);
		} catch (Exception e) {
		} catch (Error e) {
		}
    }

    private void unbindScreenAction() {
    	try {
            // unregisterReceiver throws when the receiver is not registered, for example on exit
            // mode or onDestroy with no prior start; the empty catch blocks absorb that.
            unregisterReceiver(mReceiver);
        } catch (Error e) {
		} catch (Exception e) {
		}
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns no interface.
		return null;
	}
	
	/**
	 * If startService throws, the exception is only printed and the mode change does not happen.
	 */
	public static void exitLauncherMode(Context context) {
		try {
			Intent intent = new Intent(context, LauncherService.class);
			intent.putExtra(EXTRA_LAUNCHER_MODE, STATUS_EXIT_LAUNCHER);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startLauncherMode(Context context) {
		try {
			Intent intent = new Intent(context, LauncherService.class);
			intent.putExtra(EXTRA_LAUNCHER_MODE, STATUS_START_LAUNCHER);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
