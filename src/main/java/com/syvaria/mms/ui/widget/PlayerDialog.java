/*
 * Dialog that plays one audio URI with MediaPlayer as soon as it is shown, with a button that
 * dismisses while playing or replays from the start, and a seek bar advanced by a Timer task every
 * 10 ms. Dismissing releases the player and timer through destory, and show builds a new player
 * when the old one was released, so the dialog can be shown again. Any exception while preparing
 * or playing dismisses the dialog.
 */
package com.syvaria.mms.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.family.R;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerDialog extends Dialog {

	private Uri mAudioUri ;
	private SeekBar mSeekBar;
	private Button mBtnPlay;
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			destory();
		}
		
	};

	private MediaPlayer mPlayer;
	private Timer mTimer;
	private TimerTask mTimerTask;

	public PlayerDialog(Context context, Uri audioUri) {
		super(context);
		mAudioUri = audioUri;
		mPlayer = new MediaPlayer();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.widget_player_dialog);
		setOnDismissListener(dismissListener);
		init();
	}
	
	@Override
	public void show() {
		// A null player means an earlier dismiss released it; a new one is made and init
		// reattaches the listeners, including the completion listener on the new player.
		if (null == mPlayer) {
			mPlayer = new MediaPlayer();
			init();
		}
		super.show();
		// Width is set after super.show(), stretching the window to the screen width.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = AndroidSystemUtil.getScreenWidth(getContext());
		getWindow().setAttributes(lp);
		play();
	}
	
	private void init() {
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mBtnPlay = (Button) findViewById(R.id.btn_play);

		// the seek bar only shows progress and ignores touches
		mSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mBtnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Tapping while playing dismisses, which stops and releases; when stopped it
					// restarts from the beginning.
					if (mPlayer.isPlaying()) {
						dismiss();
					} else {
						play();
					}
				} catch (Exception e) {
					dismiss();
				}
			}
		});
		
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the bar is filled and the button label goes back to play.
				mSeekBar.setProgress(mSeekBar.getMax());
				mBtnPlay.setText(R.string.mms_player_dialog_play_audio);
			}
		});
	}

	private void play() {
		try {
			// reset lets the same player be prepared again for a replay; prepare is synchronous,
			// so the duration is known for the bar maximum.
			mPlayer.reset();
			mPlayer.setDataSource(getContext(), mAudioUri );
			mPlayer.prepare();
			mSeekBar.setMax(mPlayer.getDuration());
			if (null == mTimer) {
				mTimer = new Timer();
			} else {
				// On replay the old task is cancelled and purged before a new one is scheduled on
				// the same timer.
				mTimerTask.cancel();
				mTimer.purge();
			}
			mTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					// Runs on the timer thread; the task cancels itself once the player throws,
					// such as after release.
					try {
						if (mPlayer.isPlaying()) {
							mSeekBar.setProgress(mPlayer.getCurrentPosition());
						}
					} catch (Exception e) {
						cancel();
					}
				}
			};
			mTimer.schedule(mTimerTask, 0, 10);
			mPlayer.start();
			mBtnPlay.setText(R.string.mms_player_dialog_stop_audio);
		} catch (Exception e) {
			dismiss();
		}

	}

	private void destory() {
		// Stops, releases and nulls the player so show knows to create a new one, then cancels
		// both the task and the timer.
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		mPlayer.release();
		mPlayer = null;
		if (null != mTimer) {
			mTimerTask.cancel();
			mTimer.cancel();
			mTimer = null;
		}
	}
}
