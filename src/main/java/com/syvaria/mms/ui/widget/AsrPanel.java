/*
 * A RelativeLayout panel that runs one speech-recognition session at a time, using a recognizer
 * taken from the platform manager in begin(). It shows progress with a hint text, a volume icon
 * that scales with the reported volume, and a repeating halo pulse. The recognizer reports through
 * the private mCallback, which passes each event to the caller's callback before updating the
 * panel. The OK button asks the recognizer to finish, and the panel closes when a result arrives
 * after that. Cancel, or OK after a failure, exits and tears the panel down at once. begin() needs
 * the views looked up in onFinishInflate first.
 */
package com.syvaria.mms.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaria.common.foundation.asr.AsrErrorCode;
import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IAsrCallback;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;

public class AsrPanel extends RelativeLayout {
	private static final String TAG = "AsrPanel";
	
	private TextView mTextHint;
	private Button mBtnCompleted;
	private Button mBtnCancel;
	private ImageView mImageVolume;
	private ImageView mImageVolumeHalo;
	
	private IAsr mAsr;
	
	private IAsrCallback mExternalCallback;
	
	/**
	 * Last volume level animated, so repeated identical levels do not restart the scale animation.
	 */
	private int mVolume = 0;
	/**
	 * Set by onFailed and reset to 0 by begin; while nonzero, the OK button exits instead of
	 * ending recognition.
	 */
	private int mErrorCode = 0;
	/**
	 * Set when the user taps OK; onSucceed closes the panel only while this is true, so earlier
	 * results leave it open.
	 */
	private boolean mCompleted = false;
	
	public AsrPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate(){
		mTextHint = (TextView) findViewById(R.id.text_hint);
		mBtnCompleted = (Button) findViewById(com.syvaria.jlam.R.id.btn_ok);
		mBtnCancel = (Button) findViewById(com.syvaria.jlam.R.id.btn_cancel);
		mImageVolume = (ImageView) findViewById(R.id.image_volume);
		mImageVolumeHalo = (ImageView) findViewById(R.id.image_volume_halo);
		
		mBtnCompleted.setOnClickListener(mCompletedClick);
		mBtnCancel.setOnClickListener(mCancelClick);
	}
	
	/**
	 * Destroys any previous recognizer first so two sessions never overlap. Returns false with a
	 * toast when the platform supplies none, without touching the callback or the flags.
	 */
	public boolean begin(IAsrCallback callback){
		if(null != mAsr){
			mAsr.destroy();
		}
		mAsr = Plaforms.getPlaformManager().createAsr(getContext());
		if(null == mAsr){
			ToastUtil.showTimeShort(getContext().getString(R.string.nonsupport_asr));
			return false;
		}
		this.mErrorCode = 0;
		this.mCompleted = false;
		this.mExternalCallback = callback;
		this.mAsr.begin(mCallback);
		startHaloAnim();
		return true;
	}
	
	// Consume every touch so views underneath the panel never receive it.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
        return true;
    }
	
	private OnClickListener mCompletedClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// After a failure the recognizer is not ended; the tap is handled like cancel.
			if(0 != mErrorCode){
				mCallback.onExit();
				destroy();
				return;
			}
			
			// The tap is ignored until the recognizer reports it is initialized.
			if(null != mAsr && mAsr.isInited()){
				mTextHint.setText(R.string.mms_asr_loading_hint);
				mCompleted = true;
				mAsr.end();
			}
		}
	};
	
	/**
	 * Hides the panel, releases the recognizer, clears the hint and stops the halo loop. It does
	 * not notify the caller, so the click handlers call mCallback.onExit before it.
	 */
	public void destroy(){
		setVisibility(View.GONE);
		if(null != mAsr){
			mAsr.destroy();
			mAsr = null;
		}
		mTextHint.setText("");
		stopHaloAnim();
	}
	
	/**
	 * Posted 300 ms after each halo cycle ends, which makes the pulse loop until stopHaloAnim
	 * removes it.
	 */
	private Runnable showHaloAnimTask = new Runnable(){
		@Override
		public void run() {
			startHaloAnim();
		}
	};
	
	private void startHaloAnim(){
		// The halo grows from nothing to twice its size around its centre while fading out over
		// 1000 ms; fill-after keeps it invisible during the 300 ms pause.
		Animation animation = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f ); 
		animation.setDuration(1000);
		
		Animation tran = new AlphaAnimation(1,0);
		tran.setDuration(1000);
		
		AnimationSet anims = new AnimationSet(true);
		anims.addAnimation(animation);
		anims.addAnimation(tran);
		anims.setFillAfter(true);
		
		anims.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				AsrPanel.this.postDelayed(showHaloAnimTask, 300);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		mImageVolumeHalo.startAnimation(anims);
	}
	
	private void stopHaloAnim(){
		// Clearing the animation alone would leave an already posted restart that starts the pulse
		// again.
		this.removeCallbacks(showHaloAnimTask);
		mImageVolumeHalo.clearAnimation();
		mImageVolume.clearAnimation();
	}
	
	private OnClickListener mCancelClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			mCallback.onExit();
			destroy();
		}
	};
	
	@SuppressLint("NewApi")
	private void startVolumeAnim(int vol){
		if(vol == mVolume) return;
		
		// Each volume step adds 20 percent, e.g. vol 3 gives 1.6 and vol 0 returns to 1.0.
		float scale = 1f + vol * 0.2f;
		// On API 11 and later, the running property animation is cancelled so the new scale starts
		// from the current size. Older versions restart a 300 ms ScaleAnimation from 1.0 each
		// time.
		if(Build.VERSION.SDK_INT >= 11){
			mImageVolume.animate().cancel();
			mImageVolume.animate().setDuration(100).scaleX(scale).scaleY(scale).start();
		}else{
			ScaleAnimation animation = new ScaleAnimation(1.0f, scale, 1.0f, scale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f ); 
			animation.setDuration(300);
			mImageVolume.clearAnimation();
			mImageVolume.startAnimation(animation);
		}
		mVolume = vol;
	}
	
	private IAsrCallback mCallback = new IAsrCallback(){

		@Override
		public void onVolumeChanged(int vol) {
			if(null != mExternalCallback){
				mExternalCallback.onVolumeChanged(vol);
			}
			startVolumeAnim(vol);
			
			Log.e(TAG, "volume=" + vol);
		}

		@Override
		public void onSucceed(String output) {
			if(null != mExternalCallback){
				mExternalCallback.onSucceed(output);
			}
			
			// Passes exit to the caller before tearing down the panel.
			if(mCompleted){
				this.onExit();
				destroy();
			}
			
			Log.d(TAG, "onSucceed=" + output);
		}

		@Override
		public void onFailed(int errorCode) {
			if(null != mExternalCallback){
				mExternalCallback.onFailed(errorCode);
			}
			
			Log.d(TAG, "onFailed=" + errorCode);
			// Network errors get their own hint; storing the code makes the next OK tap exit.
			if(errorCode == AsrErrorCode.ERROR_NETWORK){
				mTextHint.setText(R.string.mms_asr_failed_error_network);
			}else{
				mTextHint.setText(R.string.mms_asr_failed_hint);
			}
			mErrorCode = errorCode;
		}

		@Override
		public void onEnd() {
			if(null != mExternalCallback){
				mExternalCallback.onEnd();
			}
			
			Log.d(TAG, "onEnd");
			
			// Shown while the recognizer works out the result after recording stops.
			mTextHint.setText(R.string.mms_asr_loading_hint);
		}

		@Override
		public void onBegin() {
			if(null != mExternalCallback){
				mExternalCallback.onBegin();
			}
			
			Log.d(TAG, "onBegin");
			
			mTextHint.setText(R.string.mms_asr_recording_hint);
		}

		@Override
		public void onExit() {
			if(null != mExternalCallback){
				mExternalCallback.onExit();
			}
			Log.d(TAG, "onExit");
		}
		
	};

}
