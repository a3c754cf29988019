/*
 * Shows a full-screen overlay window for a phone call, with the contact's name, photo and number
 * location, answer and hang-up buttons, and a running call timer. Callers drive it through toggle,
 * which checks the number, creates or updates the single CallContext, and then either shows the
 * overlay or starts exit. Each state change posts updateLayout to the view's Handler, and going
 * off-hook starts a Timer that refreshes the elapsed time every second until the call is idle.
 * mLocker guards the call and window state. After an idle state, the overlay stays up for two
 * seconds before mExitTask removes the window and clears the call.
 */
package com.syvaria.home.launcher.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaria.common.foundation.numinfo.NumInfoWorker;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.library.log.JLogger;

public class IncomePhoneView extends RelativeLayout {

    /**
     * updateLayout has branches for RINGING, OFFHOOK and IDLE; any other value changes no view.
     */
    public static enum PhoneState {

        IDLE,

        RINGING,

        OFFHOOK,

        CONNECTIONED;
    }

    /**
     * Holds the one current call, with its number, direction, state and timer, and applies each
     * state change to the views.
     */
    private class CallContext {

        private PhoneState  mLastPhoneState = PhoneState.IDLE;

        private PhoneState  mPhoneState     = PhoneState.IDLE;

        private PhoneNumberEx  phoneNumber;

        /**
         * Start of the connected period, measured on the TimeUtil clock; each timer tick shows the
         * time elapsed since this value.
         */
        private long           connTime;

        private Timer          mTimer;

        private boolean        isIncome = true;

        private CallContext(String number, boolean isIncome) {
            this.phoneNumber = PhoneNumberEx.valueOf(number);
            this.isIncome = isIncome;
        }

        /**
         * The state is stored at once, but the views are updated later on the Handler's thread, so
         * this can be called from another thread.
         */
        private void setPhoneState(final PhoneState phoneState) {
            this.mLastPhoneState = this.mPhoneState;
            this.mPhoneState = phoneState;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateLayout();
                }
            });
        }

        /**
         * connTime is reset each time an off-hook update is handled, but the timer is created only
         * once per call. A second off-hook state therefore restarts the count from zero on the
         * same timer.
         */
        private void connected() {
            connTime = TimeUtil.getCurTimeInMillis();
            if (null == mTimer) {
                mTimer = new Timer(new Runnable() {

                    @Override
                    public void run() {
                        logger.debug("timer mPhoneState=" + mPhoneState);
                        // After the call goes idle, this check keeps a tick that was already
                        // running from replacing the hang-up text.
                        if (mPhoneState != PhoneState.IDLE) {
                            long timeSpan = TimeUtil.getCurTimeInMillis() - connTime;
                            final String time = TimeUtil.formatSmallDate(timeSpan);

                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    mViewModel.mTextPhoneState.setText(time);
                                }
                            });
                        }
                    }
                }, 0, 1000);
                // A delay of 0 gives the first tick at once, and the next ones every 1000 ms.
                mTimer.start();
            }
        }

        private void updateLayout() {

            logger.error("updateLayout phoneState=" + mPhoneState);
            if (mPhoneState == PhoneState.RINGING) {
                mViewModel.mTextPhoneState
                        .setText(R.string.phone_income_phone_ringing_state);

                // Only incoming calls have an answer button. While ringing, the cancel layout's
                // width is 0; off-hook, the answer button is gone and the cancel layout spans
                // MATCH_PARENT.
                if (isIncome) {
                    mViewModel.mLayoutIncomeAnswer.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams params = mViewModel.mLayoutIncomeCancel
                            .getLayoutParams();
                    params.width = 0;
                    mViewModel.mLayoutIncomeCancel.setLayoutParams(params);
                }
            } else if (mPhoneState == PhoneState.OFFHOOK) {
                this.connected();

                if (isIncome) {
                    mViewModel.mLayoutIncomeAnswer.setVisibility(GONE);
                    ViewGroup.LayoutParams params = mViewModel.mLayoutIncomeCancel
                            .getLayoutParams();
                    params.width = LayoutParams.MATCH_PARENT;
                    mViewModel.mLayoutIncomeCancel.setLayoutParams(params);
                }
            } else if (mPhoneState == PhoneState.IDLE) {
                // The timer is ended first so that no later tick overwrites the hang-up text set
                // next.
                this.destory();

                mViewModel.mTextPhoneState.setText(R.string.phone_income_phone_hangup_state);
            }
        }

        /**
         * Calling this again after the timer is gone does nothing.
         */
        private void destory() {
            if (mTimer != null) {
                mTimer.end();
                mTimer = null;
            }
        }
    }

    /**
     * Repeating task: each run of TIMETASK calls mTask and then, while started, schedules itself
     * again through the application after mPeriod. A second start or end does nothing.
     */
    private static class Timer {

        private Runnable       mTask;

        private long           mDelay;

        private long           mPeriod;

        private boolean        mStarted;

        private Object         mLocker  = new Object();

        private Runnable       TIMETASK = new Runnable() {

                                            @Override
                                            public void run() {
                                                if (mTask != null) {
                                                    mTask.run();
                                                }

                                                // Rescheduling happens after the task and under the
                                                // lock. Once end clears mStarted, no new run is
                                                // queued, and end's removal drops the run already
                                                // queued.
                                                synchronized (mLocker) {
                                                    if (mStarted) {
                                                        SyvariaApplication.getInstance()
                                                                .runOnMainThread(TIMETASK, mPeriod);
                                                    }
                                                }
                                            }
                                        };

        private Timer(Runnable task, long delay, long period) {

            this.mTask = task;
            this.mDelay = delay;
            this.mPeriod = period;
        }

        private void start() {
            synchronized (mLocker) {
                logger.debug("timer start");
                if (mStarted) {
                    return;
                }

                mStarted = true;
                SyvariaApplication.getInstance().runOnMainThread(TIMETASK, mDelay);
            }
        }

        private void end() {
            synchronized (mLocker) {
                if (!mStarted) {
                    return;
                }

                mStarted = false;
                SyvariaApplication.getInstance().removeFromMainThread(TIMETASK);
            }
        }
    }

    private static final JLogger logger = JLogger.getLogger("IncomePhoneView");

    private static class ViewModel {

        private View      mLayoutHideConver;

        private View      mLayoutIncome;

        private View      mLayoutOutgo;

        private View      mLayoutIncomeCancel;

        private View      mLayoutIncomeAnswer;

        private View      mLayoutOutgoCancel;

        private ImageView mImageContactFace;

        private TextView  mTextContactName;

        private TextView  mTextContactLocale;

        private TextView  mTextPhoneState;

        private View      mViewSegLine;

        private ViewModel(View view) {
            this.mLayoutHideConver = view.findViewById(R.id.layout_hide_cover);
            this.mLayoutIncome = view.findViewById(R.id.layout_income);
            this.mLayoutOutgo = view.findViewById(R.id.layout_outgoing);
            this.mLayoutIncomeCancel = view.findViewById(R.id.layout_income_cancel);
            this.mLayoutIncomeAnswer = view.findViewById(R.id.layout_income_answer);
            this.mLayoutOutgoCancel = view.findViewById(R.id.layout_outgoing_cancel);
            this.mImageContactFace = (ImageView) view.findViewById(R.id.image_contact_face);
            this.mTextContactName = (TextView) view.findViewById(R.id.text_contact_name);
            this.mTextContactLocale = (TextView) view.findViewById(R.id.text_phone_locale);
            this.mTextPhoneState = (TextView) view.findViewById(R.id.text_phone_state);
            this.mViewSegLine = view.findViewById(R.id.seg_line);
        }
    }

    /**
     * Java monitors are reentrant, so toggle can call exit, and exit can run mExitTask, while
     * already holding this lock.
     */
    private Object         mLocker             = new Object();

    /**
     * Set only after addView succeeds. It is cleared by clear, not by removeViewFromWindow.
     */
    private boolean        mIsAddedToWindow;

    /**
     * Keeps the text watcher from being registered again on every relayout.
     */
    private boolean        mLocaleWatcherAdded;

    private ViewModel      mViewModel;

    private CallContext    mCall               = null;

    /**
     * Removes the window first, then ends the timer and drops the call, so the next toggle starts
     * a fresh CallContext.
     */
    private Runnable       mExitTask           = new Runnable() {

        @Override
        public void run() {

            synchronized (mLocker) {
                removeViewFromWindow();
                IncomePhoneView.this.clear();
            }
        }
    };

    /**
     * Runs one second after a hang-up tap. If the phone no longer reports a call but the state has
     * not reached idle, it forces idle through toggle. The empty number it passes is accepted by
     * checkValid because the call still exists.
     */
    public Runnable          mCancelTask = new Runnable() {

        @Override
        public void run() {
            try {
                if (mHandler != null) {
                    // Drops any other queued run of this task, so repeated taps lead to a single
                    // check.
                    mHandler.removeCallbacks(this);

                    if (mCall != null) {
                        if (!PhoneUtil.isCalling() && mCall.mPhoneState != PhoneState.IDLE) {
                            toggle(mCall.phoneNumber.number, "", PhoneState.IDLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    private Handler          mHandler;

    public IncomePhoneView(Context context) {
        super(context);
        // The Handler is bound to the thread that builds the view, and all layout updates are
        // posted to it.
        mHandler = new Handler();

        this.setupView();
        this.bindEvent();
    }

    private void setupView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_income_phone, null,
                false);
        addView(view);
        mViewModel = new ViewModel(view);
    }

    private void bindEvent() {

        // A tap on the cover calls exit: during a live call the overlay goes away at once, and
        // after hang-up the two-second delay applies.
        mViewModel.mLayoutHideConver.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // layout_income
        mViewModel.mLayoutIncomeCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no idle state has arrived one second after ending the call, mCancelTask
                // forces it.
                PhoneUtil.endCall(getContext());
                mHandler.postDelayed(mCancelTask, 1000);
            }
        });

        mViewModel.mLayoutIncomeAnswer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneUtil.answerRingingCall(getContext());
            }
        });

        // layout_outgoing
        mViewModel.mLayoutOutgoCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneUtil.endCall(getContext());
                mHandler.postDelayed(mCancelTask, 1000);
            }
        });
    }

    public boolean toggle(String phoneNumber, String action,PhoneState phoneState) {

        synchronized (mLocker) {

            if (!checkValid(phoneNumber)) {
                return false;
            }

            this.createCall(phoneNumber, action,phoneState);

            // createCall runs before this check, so exit already sees the idle state and keeps the
            // overlay up for two seconds.
            if (PhoneState.IDLE == phoneState) {
                exit();
            } else {
                this.show();
            }

            return true;
        }
    }

    public void show() {

        synchronized (mLocker) {
            // The work is posted so that adding the window and filling the contact views happen on
            // the Handler's thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }

    private void exit() {

        synchronized (mLocker) {
            logger.warn("exit");
            // For a call that has reached idle, the removal is delayed 2 s and replaces any
            // pending one, so the hang-up text stays visible. Otherwise the window is removed and
            // the call cleared immediately.
            if (mHandler != null && mCall != null && mCall.mPhoneState == PhoneState.IDLE) {

                mHandler.removeCallbacks(mExitTask);
                mHandler.postDelayed(mExitTask, 2000);
            } else {
                mExitTask.run();
            }
        }
    }

    private boolean checkValid(String number) {
        // && binds tighter than ||, so a number passes if it is non-empty and longer than five
        // characters, or if a call already exists. For example, "12345" with no call is rejected,
        // and "" during a call passes. A different non-empty number during a call triggers exit
        // and is rejected.
        if (!TextUtils.isEmpty(number) && number.length() > 5 || mCall != null) {

            if (null == mCall) {

                return true;
            }

            if (!TextUtils.isEmpty(number) && !mCall.phoneNumber.number.equals(number)) {

                this.exit();
                return false;
            }

            return true;
        }
        return false;
    }

    private void createCall(String number, String action, PhoneState phoneState) {

        if (null == mCall) {
            // The direction is fixed when the call is created. Any action other than a new
            // outgoing call, including an empty one, counts as incoming.
            boolean isIncome = !Intent.ACTION_NEW_OUTGOING_CALL.equals(action);
            mCall = new CallContext(number, isIncome);
        }
        mCall.setPhoneState(phoneState);
    }

    private void updateView() {
        synchronized (mLocker) {
            this.addViewToWindow();
            this.relayoutContactView();
        }
    }

    private void relayoutContactView() {

        // This returns when no call exists, which happens if exit cleared it before the posted
        // show ran.
        if (null == mCall) {
            return;
        }

        mViewModel.mLayoutIncome.setVisibility(mCall.isIncome ? VISIBLE : GONE);
        mViewModel.mLayoutOutgo.setVisibility(mCall.isIncome ? GONE : VISIBLE);

        ContactInfo contactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(
                mCall.phoneNumber);
        
        String displayName = ContactInfoHelper.getDisplayName(getContext(), contactInfo, mCall.phoneNumber);
        mViewModel.mTextContactName.setText(displayName);

        Bitmap newFace = null;
        // Without a contact or photo, the default face is shown fit-centred at wrapped height; a
        // photo is cropped to fill the full height.
        if (null != contactInfo) {
            
            newFace = ContactBiz.getInstance().getContactPhoto(contactInfo.contactId, true); 
        }

        if (null != newFace) {
            mViewModel.mImageContactFace.setImageBitmap(newFace);
            mViewModel.mImageContactFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViewModel.mImageContactFace.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        } else {
            mViewModel.mImageContactFace.setImageResource(R.drawable.contact_def_contact_face);
            mViewModel.mImageContactFace.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mViewModel.mImageContactFace.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }

        // The cover is moved below the status bar. A height of 0 or less leaves its margin
        // unchanged.
        int height = SystemUtil.getStatusBarHeight(getContext());
        if (height > 0) {
            MarginLayoutParams params = (MarginLayoutParams) mViewModel.mLayoutHideConver
                    .getLayoutParams();
            params.topMargin = height;

        }

        // The watcher registered below shows the separator line only while the location text is
        // non-empty.
        NumInfoWorker.fill(getContext(), mCall.phoneNumber.number, mViewModel.mTextContactLocale);
        if (!mLocaleWatcherAdded) {
            mLocaleWatcherAdded = true;
            mViewModel.mTextContactLocale.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        mViewModel.mViewSegLine.setVisibility(VISIBLE);
                    } else {
                        mViewModel.mViewSegLine.setVisibility(GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void addViewToWindow() {
        synchronized (mLocker) {
            if (mIsAddedToWindow)
                return;

            try {

                WindowManager manager = (WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE);

                // The flags given here are replaced by the assignment to params.flags below, and
                // the type is replaced according to the SDK level.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
                params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;

                // API 14 and later use TYPE_PRIORITY_PHONE, and older versions use
                // TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= 14) {

                    params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

                    WindowManager.LayoutParams activityparams = new WindowManager.LayoutParams(
                            131136);
                    activityparams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
                    activityparams.format = PixelFormat.TRANSPARENT;
                    manager.addView(this, params);
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                    WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                            132416);
                    localLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
                    localLayoutParams.format = PixelFormat.TRANSPARENT;
                    manager.addView(this, params);
                }

                // Taking focus lets the key listener receive the back key.
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
                setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        // Back removes the window. Returning false lets the event continue to
                        // other handlers.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            removeViewFromWindow();
                        }
                        return false;
                    }
                });

                // This is reached only after addView and the setup succeed. An exception leaves
                // the flag false, so the next show tries again.
                mIsAddedToWindow = true;
            } catch (Exception e) {
                mIsAddedToWindow = false;
            }
        }
    }

    private void removeViewFromWindow() {
        synchronized (mLocker) {
            // Does nothing if the view was never added; failures from removeView are ignored.
            if (!mIsAddedToWindow)
                return;

            try {
                WindowManager manager = (WindowManager) this.getContext().getSystemService(
                        Context.WINDOW_SERVICE);
                manager.removeView(this);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Resets the window flag and ends the call's timer; mExitTask calls this right after
     * removeViewFromWindow.
     */
    private void clear() {

        synchronized (mLocker) {
            mIsAddedToWindow = false;

            if (this.mCall != null) {
                this.mCall.destory();
                this.mCall = null;
            }
        }
    }

}
