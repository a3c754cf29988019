/*
 * Detects a burst of device movement followed by a calm spell, then runs a callback. Sensor events
 * arrive on a background HandlerThread that the constructor starts (and start() rebuilds if
 * needed), and reset() posts to that same thread, so the motion state is only touched there.
 * stop() unregisters the listener and ends that thread; a later start() builds a new one.
 */
package com.syvaria.common.foundation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

public class AcceSensor implements SensorEventListener{

    public static final int LIMIT_SPEED_AUTO_FOCUS = 200;

    public static final int LIMIT_SPEED_SHAKE = 5000;

    private Context mContext;
    private Handler h;
    private Handler mHandler;
    private HandlerThread ht;
    private int limitSpeed;
    private Runnable onDetected;

    private SensorManager sensorManager;

    private Sensor sensorAcce ;

    private long lastTime;
    private float lastX,lastY,lastZ;
    
    private boolean hasExceed = false;
    private int stopingCheckCount = 0;

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the current thread;
     * onDetected later runs on that thread.
     */
    public AcceSensor(Context context,int limitSpeed,Runnable onDetected) {
        this.mContext = context;
        this.limitSpeed = limitSpeed;
        this.onDetected = onDetected;
        this.mHandler = new Handler();
        this.ht = new HandlerThread("acce-sensor-thread");
        ht.start();
        this.h = new Handler(ht.getLooper());
        this.initSensor();
    }

    private void initSensor() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sensorAcce = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }


    public void start() {
        if (ht == null) {
            ht = new HandlerThread("acce-sensor-thread");
            ht.start();
            h = new Handler(ht.getLooper());
        }
        sensorManager.registerListener(this, sensorAcce,SensorManager.SENSOR_DELAY_UI, h);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        if (ht != null) {
            ht.quitSafely();
            ht = null;
        }
    }

    public void reset(){
        h.post(new Runnable() {
            @Override
            public void run() {
                hasExceed = false;
                stopingCheckCount = 0;
                lastTime = 0;
                lastX = lastY = lastZ = 0;
            }
        });
    }

    private static final int LIMIT_COUNT = 10;

    private void onChange(SensorEvent event) {

        // A zero lastTime marks the first sample after creation or reset, which only stores the
        // baseline.
        if(lastTime==0){
            lastTime = System.currentTimeMillis();
            lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];
            return;
        }

        long current = System.currentTimeMillis();
        long time = current - lastTime;
        // Samples under 50 ms apart are dropped without moving the baseline, so the next accepted
        // delta spans the full gap.
        if(time<50){
            return;
        }

        lastTime = current;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Speed is the change in the summed axes per millisecond times 10000. Example: a sum
        // moving from 9.8 to 10.8 over 50 ms gives 1.0 / 50 * 10000 = 200, which is not above
        // LIMIT_SPEED_AUTO_FOCUS.
        float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / time * 10000;

        boolean speedExceed = speed>limitSpeed;
        if(speedExceed){
            hasExceed = true;
            stopingCheckCount = 0;
        }

        // A new fast sample zeroes the calm count, so detection needs ten calm samples after the
        // last fast one; the next calm sample then posts onDetected to the constructing thread and
        // calls reset().
        if(hasExceed){
            if(stopingCheckCount>=LIMIT_COUNT){
                if(this.onDetected!=null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDetected.run();
                        }
                    });
                }
                reset();
            }else{
                if(!speedExceed){
                    stopingCheckCount++;
                }
            }
        }

        lastX = x;
        lastY = y;
        lastZ = z;

    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        onChange(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
