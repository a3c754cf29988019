/*
 * Client for a remote TTS service that is bound through an intent action, with its IGlobalTTS
 * binder delivered later by onServiceConnected. prepare() creates the singleton, which requests
 * the bind at once through AppEnv.context, so that context must already be set. Each operation
 * reads mBinder once. If it is not connected yet, or the remote call throws, the operation
 * restarts the binding and returns false or 0. Calls made before the connection arrives are
 * therefore dropped, not queued.
 */
package com.syvaria.global.tts.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.syvaria.common.foundation.tts.global.IGlobalTTS;
import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;
import com.syvaria.common.AppEnv;
import com.syvaria.global.tts.utils.CombinedLog;
import com.syvaria.message.center.MessageCenterUtil;

public class GlobalSound {

    private static final String TAG = "Syvaria_GlobalTTS_GlobalSound";
    private static final CombinedLog jjlog = new CombinedLog(TAG);

    private static final String GLOBAL_TTS_SERVICE_ACTION = "android.intent.action.syvaria.GLOBAL_TTS";

    /**
     * Created by prepare(); getInstance() returns null until then.
     */
    private static GlobalSound mInstance;

    public static void prepare() {
        if (mInstance == null) {
            mInstance = new GlobalSound();
        }
    }

    public static GlobalSound getInstance() {
        if (mInstance == null) {
            return null;
        }
        return mInstance;
    }

    /**
     * Set and cleared by the connection callbacks, which run on the main thread, and cleared by
     * shutdown().
     */
    private IGlobalTTS mBinder;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            jjlog.debug("onServiceDisconnected-----");
            // Later operations then see null and rebind through restart().
            mBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            jjlog.debug("onServiceConnected-----");
            mBinder = IGlobalTTS.Stub.asInterface(binder);
        }

    };

    private GlobalSound() {
        init();
    }

    /**
     * Unbinding first lets the same connection object be passed to bindService again.
     */
    private void restart() {
        shutdown();
        init();
    }

    public boolean speak(TTSTask ttsTask, ITTSCallback callback) {
        // A local copy keeps this call on one binder even if a disconnect clears the field
        // meanwhile.
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) { // not bound to the TTS service
            restart();
            return false;
        }
        jjlog.debug("speak:" + ttsTask.content);
        try {
            return mBinder.speak(ttsTask, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, because a successful call returns inside the try.
        restart();
        return false;

    }

    private void throwException() {
        throw new RuntimeException("Please invoke GlobalSound.prepare() firstly!");
    }

    public boolean stop() {
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) {
            restart();
            return false;
        }
        try {
            return mBinder.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        restart();
        return false;

    }

    public void remount() {
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) {
            restart();
            return;
        }
        try {
            mBinder.remount();
        } catch (RemoteException e) {
            restart();
            e.printStackTrace();
        }
    }
    public boolean isSpeaking() {
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) {
            restart();
            return false;
        }
        try {
            return mBinder.isSpeaking();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        restart();
        return false;

    }

    public int getTtsProviderType() {
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) {
            restart();
            // 0 means no type could be obtained from the service.
            return 0;
        }
        try {
            return mBinder.getTtsProviderType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        restart();
        return 0;
    }

    public boolean checkTtsValid() {
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) {
            restart();
            return false;
        }
        try {
            return mBinder.checkTtsValid();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        restart();
        return false;
    }

    /**
     * Unbinds first, then asks the remote service to shut down through the binder still held in
     * the field.
     */
    public void shutdown() {
        unBindService();
        IGlobalTTS mBinder = this.mBinder;
        if (mBinder == null) {
            return;
        }
        try {
            mBinder.shutdown();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared by hand because an explicit unbind does not deliver onServiceDisconnected; later
        // calls then take the restart path.
        this.mBinder = null;
    }

    private void init() {
        Intent intent = new Intent(GLOBAL_TTS_SERVICE_ACTION);
        // BIND_AUTO_CREATE starts the service if it is not running. The binder arrives
        // asynchronously, not within this call.
        MessageCenterUtil.PlatformProxy.bindService(AppEnv.context, intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unBindService() {
        try {
            // unbindService throws IllegalArgumentException when not bound, for example when an
            // earlier bind never connected; that case is swallowed.
            AppEnv.context.unbindService(connection);
        } catch (Exception e) {
        }
    }
}
