/*
 * Backs the list of one conversation's SMS and MMS messages, plus one trailing row when no contact
 * is known that offers to create a contact or, for a flagged spam message, to clear the warning.
 * reload fetches the messages asynchronously and dataReady stores them, marks unread ones read on
 * a worker thread, decides the spam warning and scrolls to the last row. getView picks the row
 * type and binds either an MMS or an SMS row, reading bodies and MMS previews through
 * soft-reference caches. Tapping a speaker icon speaks the SMS body through TTSManager while a
 * self-reposting runnable cycles the icon's drawable level; onResume and onDestory start or cancel
 * that cycle.
 */
package com.syvaria.mms.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.foundation.tts.ITTSCallback;
import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.foundation.tts.TTSTask;
import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.LocaleUtil;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.MmsInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.contact.biz.util.XmsInfoHelper;
import com.syvaria.contact.ui.EditContactActivity;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.settings.SwitchSettingsActivity;
import com.syvaria.mms.MmsUtil;
import com.syvaria.mms.SmsContentMatcher;
import com.syvaria.mms.XmsModel;
import com.syvaria.mms.ui.MmsContentActivity;
import com.syvaria.mms.ui.SmsContentActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MmsConversationAdapter extends SyvariaBaseAdapter {
    /**
     * Delay in milliseconds between speaker icon frames, and also the delay before the first frame
     * is drawn.
     */
    private static final int MMS_TTS_MILLISECOND = 50;
    private static final int MMS_CONTENT_TYPE = 0;
    private static final int CREATE_CONTACT_TYPE = 1;
    /**
     * Must match the number of distinct values getItemViewType returns, since ListView keeps a
     * separate recycle pool per type and only hands a row back to the same type.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * Keyed by xmsId; soft references let the VM drop bodies under memory pressure, and getSmsBody
     * reloads any entry that has been cleared.
     */
    private Map<Long, SoftReference<String>> mSmsBodyCache = new HashMap<Long, SoftReference<String>>();
    /**
     * Holds each MMS's first bitmap and text part, keyed by xmsId, dropped and rebuilt the same
     * way as the SMS body cache.
     */
    private Map<Long, SoftReference<MmsCache>> mMmsCaches = new HashMap<Long, SoftReference<MmsCache>>();
    /**
     * The last element is the row shown just above the trailing row, and it is the one whose
     * phoneId and spam status dataReady reads.
     */
    private List<BaseXmsInfo> mXmsInfos;
    /**
     * Stays -1 until a load returns at least one message.
     */
    private int mPhoneId = -1;
    private boolean mIsWarningSms = false;
    /**
     * When null, getCount adds the trailing create-contact or warning row.
     */
    private ContactInfo mContactInfo;
    private PhoneNumberEx mPhoneNumber;
    private SyvariaListView mSyvariaListView;

    /**
     * Animation counter: startSwitchSpeakerImage advances it to 1..4 and resets it once it passes
     * 3.
     */
    private int mSpeakerFrame = 0;
    /**
     * Icon being animated; set on each speaker click and kept after speech stops so
     * goSpeakerStartPosition can reset it.
     */
    private ImageView mSpeakerImage;
    private String mSmsBody;
    /**
     * Set when the user leaves for the SMS voice setting from the TTS dialog; onResume then starts
     * speaking if the setting is now on.
     */
    private boolean mReadSmsOnResume = false;

    /**
     * Only shows the loading indicator; no data arrives until reload or onResume is called.
     */
    public MmsConversationAdapter(Context context, PhoneNumberEx pn, ContactInfo contactInfo, SyvariaListView listView) {
        super(context);
        mSyvariaListView = listView;
        mPhoneNumber = pn;
        mContactInfo = contactInfo;
        init();
    }

    private void init() {
        mSyvariaListView.showLoading();
    }

    /**
     * Changing the contact between null and non-null changes the row count by one, so the list
     * must be rebuilt through reload.
     */
    public void reload(ContactInfo contactInfo) {
        mContactInfo = contactInfo;
        reload();
    }

    @Override
    public void reload() {
        // Both callbacks hide the loading indicator; only success replaces the data, so a failure
        // keeps whatever list was shown before.
        XmsModel.getInstance().asyncGetXmsInfoListByContactOrNumber(
                new AsyncModelCallback<List<BaseXmsInfo>>() {
                    @Override
                    public void onFailed(int resultCode) {
                        mSyvariaListView.hideLoading();
                    }

                    @Override
                    public void onCompleted(List<BaseXmsInfo> result) {
                        mSyvariaListView.hideLoading();
                        dataReady(result);
                    }
                }, mContactInfo, mPhoneNumber);
    }

    private void dataReady(List<BaseXmsInfo> result) {
        mXmsInfos = result;
        // The worker thread uses this local reference, so it marks the list that just arrived even
        // if mXmsInfos is replaced before it runs.
        final List<BaseXmsInfo> tmpXmsList = mXmsInfos;
        if (tmpXmsList != null) {
            SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // The pair's first and second are passed to updateMultiXmsAsRead as the id
                    // list and the class type list; a null pair means nothing is marked.
                    Pair xmsIdAndClassTypes = XmsInfoHelper.resolveXmsUnreadListToIdList(tmpXmsList);
                    if (xmsIdAndClassTypes != null) {
                        XmsBiz.getInstance().updateMultiXmsAsRead((List) xmsIdAndClassTypes.first, (List) xmsIdAndClassTypes.second);
                    }
                }
            });
        }
        // The warning only applies with the feature enabled and no contact; the last message must
        // be an SMS from a spam-listed number with the warning error code, and the && order
        // ensures the SmsInfo cast runs only after the SMS check.
        boolean isWarningSms = false;
        if (BuildInfo.ENABLE_RECOGNITION_SPAM_SMS && mContactInfo == null) {
            if (mXmsInfos != null && !mXmsInfos.isEmpty()) {
                BaseXmsInfo lastXmsInfo = mXmsInfos.get(mXmsInfos.size() - 1);
                isWarningSms = LauncherConfig.getInstance().isSpamPhone(lastXmsInfo.phoneNumberEx.number)
                        && lastXmsInfo.classType == XmsClassType.SMS && ((SmsInfo) lastXmsInfo).errorCode == SmsInfo.ERROR_CODE_WARNING;
            }
        }
        mIsWarningSms = isWarningSms;
        // Notifying before setSelection lets the list know the new row count before scrolling to
        // it.
        notifyDataSetChanged();
        boolean isDataEmpty = mXmsInfos == null || mXmsInfos.isEmpty();
        if (!isDataEmpty) {
            // getCount() - 1 is the trailing row when there is no contact; for example 5 messages
            // and no contact give 6 rows and selection 5, while with a contact selection is 4.
            mSyvariaListView.getListView().setSelection(getCount() - 1);
            mPhoneId = mXmsInfos.get(mXmsInfos.size() - 1).phoneId;
        }
        super.onDataReady();
    }

    public int getPhoneId() {
        return mPhoneId;
    }

    @Override
    public int getCount() {
        // With no contact one row is added, so 3 messages give 4 rows, and a null list before
        // loading still gives 1 row.
        int count = mXmsInfos != null ? mXmsInfos.size() : 0;
        if (mContactInfo == null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only without a contact, becomes the create-contact row;
        // every other position maps onto mXmsInfos.
        if (mContactInfo == null && position == getCount() - 1) {
            return CREATE_CONTACT_TYPE;
        }
        return MMS_CONTENT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a message; callers needing the message must
        // index mXmsInfos.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int viewType = getItemViewType(i);
        View resultView = null;
        switch (viewType) {
            case MMS_CONTENT_TYPE:
                resultView = buildMmsContent(i, view, viewGroup);
                break;

            case CREATE_CONTACT_TYPE:
                resultView = buildInsertContact(i, view, viewGroup);
                break;
        }
        return resultView;
    }

    /**
     * Inflates a new row on every call and ignores the recycled view passed in.
     */
    public View buildInsertContact(int i, View view, ViewGroup viewGroup) {
        view = mLayoutInflater.inflate(R.layout.item_mms_conversation_new_contact, null);
        View createContactLayout = view.findViewById(R.id.layout_insert_contact);
        View warningTextView = view.findViewById(R.id.layout_warning);
        // Shows exactly one of the two layouts, based on the spam decision made in dataReady.
        if (!mIsWarningSms) {
            createContactLayout.setVisibility(View.VISIBLE);
            warningTextView.setVisibility(View.GONE);
            createContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the contact editor with this conversation's phone number.
                    EditContactActivity.startEditContactActivity(mContext, -1L, mPhoneNumber.number, 0, false);
                }
            });
        } else {
            createContactLayout.setVisibility(View.GONE);
            warningTextView.setVisibility(View.VISIBLE);
            warningTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the warning on this conversation's flagged messages.
                    updateSmsToNormal();
                }
            });
        }
        return view;
    }

    private View buildMmsContent(int i, View view, ViewGroup viewGroup) {
        ViewItemModel viewItemModel;
        // Holder pattern: the ViewItemModel is built once per inflated row and fetched from the
        // tag on reuse, which is safe because only MMS_CONTENT_TYPE rows reach this method.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_mms_conversation, null);
            viewItemModel = new ViewItemModel(view);
            view.setTag(viewItemModel);
        } else {
            viewItemModel = (ViewItemModel)view.getTag();
        }

        // Position i indexes the list directly because the extra row, when present, is always the
        // last one.
        final BaseXmsInfo baseXmsInfo = mXmsInfos.get(i);
        // Anything whose class type is not MMS is treated and cast as an SMS.
        if (baseXmsInfo.classType == XmsClassType.MMS) {
            initMmsInfo((MmsInfo)baseXmsInfo, view, viewItemModel);
        } else {
            initSmsInfo((SmsInfo)baseXmsInfo, view, viewItemModel);
        }
        return view;
    }

    private void initMmsInfo(final MmsInfo mmsInfo, View view, ViewItemModel itemModel) {
        View mmsNotDownloadedLayout = null;
        View mmsInfoLayout = null;
        ImageView mmsImageView = null;
        TextView mmsText = null;
        // Incoming and outgoing rows use separate widget sets in the same layout, so the matching
        // set is picked first and the rest of the method works on it.
        if (mmsInfo.type == BaseXmsInfo.TYPE_INCOMING) {
            mmsNotDownloadedLayout = itemModel.mLayoutMmsNotDownloaded;
            mmsInfoLayout = itemModel.mLayoutMmsInfo;
            mmsImageView = itemModel.mImageMmsPic;
            mmsText = itemModel.mTextMmsInfo;
        } else {
            mmsNotDownloadedLayout = itemModel.mLayoutSelfMmsNotDownloaded;
            mmsInfoLayout = itemModel.mLayoutSelfMmsInfo;
            mmsImageView = itemModel.mImageSelfMmsPic;
            mmsText = itemModel.mTextSelfMmsInfo;
        }
        boolean downloaded = false;
        // Outgoing MMS are always treated as downloaded; an incoming one needs the downloaded
        // status.
        if (mmsInfo.downloadSt == MmsInfo.DOWNLOAD_ST_DOWNLOADED || mmsInfo.type == BaseXmsInfo.TYPE_OUTGOING) {
            downloaded = true;
            mmsNotDownloadedLayout.setVisibility(View.GONE);
            mmsInfoLayout.setVisibility(View.VISIBLE);
            MmsCache mmsCache = getMmsCache(mmsInfo);
            if (mmsCache != null && mmsCache.bitmap != null) {
                mmsImageView.setImageBitmap(mmsCache.bitmap);
            } else {
                // A missing first bitmap switches the row back to the not-downloaded layout, even
                // for an outgoing message whose text was found.
                downloaded = false;
            }
            if (mmsCache != null && !TextUtils.isEmpty(mmsCache.text)) {
                // The link color is read as a string from the color resource and parsed, so the
                // resource must resolve to a form Color.parseColor accepts.
                int linkTextColor = Color.parseColor(mContext.getResources().getString(R.color.link_color));
                mmsText.setText(mmsCache.text);
                // The matcher is given the text just set so it can restyle the same view with
                // links in the link color.
                SmsContentMatcher.matchSmsContent(mContext, mmsText, mmsText.getText().toString(), linkTextColor);
                mmsText.setVisibility(View.VISIBLE);
            } else {
                mmsText.setVisibility(View.GONE);
            }
        }
        if (!downloaded) {
            mmsNotDownloadedLayout.setVisibility(View.VISIBLE);
            mmsInfoLayout.setVisibility(View.GONE);
        }

        String strTime = TimeUtil.simpleFormat(mContext, mmsInfo.date);
        if (mmsInfo.type == BaseXmsInfo.TYPE_INCOMING) {
            itemModel.mLayoutSelf.setVisibility(View.GONE);
            itemModel.mLayoutOther.setVisibility(View.VISIBLE);
            itemModel.mTextOtherTime.setText(strTime);
        } else {
            itemModel.mLayoutSelf.setVisibility(View.VISIBLE);
            itemModel.mLayoutOther.setVisibility(View.GONE);
            itemModel.mTextSelfTime.setText(strTime);
            // Outgoing MMS reset the background, retry button and divider because a recycled row
            // may last have shown a failed SMS.
            itemModel.mSelfContainer.setBackgroundResource(R.drawable.mms_sms_list_self_bg_selector);
            itemModel.mBtnTrySend.setVisibility(View.GONE);
            itemModel.mViewSelfLine.setBackgroundResource(R.color.mms_conversation_self_line_color);
        }
        // SMS text views and speaker icons are hidden because a recycled row may last have shown
        // an SMS.
        itemModel.mTextOtherSms.setVisibility(View.GONE);
        itemModel.mTextSelfSms.setVisibility(View.GONE);
        itemModel.mImageSelfTtsIco.setVisibility(View.GONE);
        itemModel.mImageOtherTtsIco.setVisibility(View.GONE);

        // The same opener is set on both containers; only the visible one can be tapped.
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MmsContentActivity.startMmsContentActivity(mContext, mmsInfo.xmsId);
            }
        };
        itemModel.mOtherContainer.setOnClickListener(openListener);
        itemModel.mSelfContainer.setOnClickListener(openListener);
    }
    private void initSmsInfo(final SmsInfo smsInfo, final View view, final ViewItemModel itemModel) {

        // Comes from the soft-reference cache and is never null; a missing body becomes an empty
        // string.
        String smsBody = getSmsBody(smsInfo.xmsId);
        String strTime = TimeUtil.simpleFormat(mContext, smsInfo.date);

        if (smsInfo.type == BaseXmsInfo.TYPE_INCOMING) {
            itemModel.mLayoutSelf.setVisibility(View.GONE);
            itemModel.mLayoutOther.setVisibility(View.VISIBLE);
            itemModel.mTextOtherSms.setText(smsBody);
            itemModel.mTextOtherTime.setText(strTime);
        } else {
            itemModel.mLayoutSelf.setVisibility(View.VISIBLE);
            itemModel.mLayoutOther.setVisibility(View.GONE);
            itemModel.mTextSelfSms.setText(smsBody);
            itemModel.mTextSelfTime.setText(strTime);
            // None, sent and pending count as normal; every other status gets the failed
            // background, red divider and a visible retry button.
            if (smsInfo.status == SmsInfo.STATUS_NONE || smsInfo.status == SmsInfo.STATUS_SENT || smsInfo.status == SmsInfo.STATUS_SEND_PENDING) {
                itemModel.mSelfContainer.setBackgroundResource(R.drawable.mms_sms_list_self_bg_selector);
                itemModel.mBtnTrySend.setVisibility(View.GONE);
                itemModel.mViewSelfLine.setBackgroundResource(R.color.mms_conversation_self_line_color);
            } else {
                itemModel.mSelfContainer.setBackgroundResource(R.drawable.mms_sms_list_self_failed_bg_selector);
                itemModel.mBtnTrySend.setVisibility(View.VISIBLE);
                itemModel.mViewSelfLine.setBackgroundResource(R.color.mms_conversation_self_send_failed_line_color);
                itemModel.mBtnTrySend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resends the same SmsInfo; this listener does not refresh the list
                        // itself.
                        XmsBiz.getInstance().trySendSms(smsInfo);
                    }
                });
            }
        }
        // Link matching runs on both text views because the hidden one still holds text from this
        // or an earlier bind.
        int linkTextColor = Color.parseColor(mContext.getResources().getString(R.color.link_color));
        SmsContentMatcher.matchSmsContent(mContext, itemModel.mTextSelfSms, itemModel.mTextSelfSms.getText().toString(), linkTextColor);
        SmsContentMatcher.matchSmsContent(mContext, itemModel.mTextOtherSms, itemModel.mTextOtherSms.getText().toString(), linkTextColor);
        // MMS parts are hidden because a recycled row may last have shown an MMS.
        itemModel.mLayoutMmsNotDownloaded.setVisibility(View.GONE);
        itemModel.mLayoutSelfMmsNotDownloaded.setVisibility(View.GONE);
        itemModel.mLayoutMmsInfo.setVisibility(View.GONE);
        itemModel.mLayoutSelfMmsInfo.setVisibility(View.GONE);
        itemModel.mTextOtherSms.setVisibility(View.VISIBLE);
        itemModel.mTextSelfSms.setVisibility(View.VISIBLE);
        // Speaker icons appear only for supported locales, mirroring the locale check that also
        // gates the TTS dialog.
        if (LocaleUtil.isSupportLocale()) {
            itemModel.mImageSelfTtsIco.setVisibility(View.VISIBLE);
            itemModel.mImageOtherTtsIco.setVisibility(View.VISIBLE);
        } else {
            itemModel.mImageSelfTtsIco.setVisibility(View.GONE);
            itemModel.mImageOtherTtsIco.setVisibility(View.GONE);
        }
        // The visible container receives the pressed state and clicks forwarded from the text
        // views, so the whole bubble reacts as one.
        final View tempView = smsInfo.type == BaseXmsInfo.TYPE_INCOMING ? itemModel.mOtherContainer : itemModel.mSelfContainer;
        // Mirrors pressed on the container during DOWN and MOVE and clears it on other actions; on
        // UP the movement method gets a chance to open a link span, and returning true then
        // consumes the touch so the text view's click listener does not also fire.
        itemModel.mTextSelfSms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tempView.setPressed((event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_MOVE));
                if(event.getAction() == MotionEvent.ACTION_UP){
                    TextView widget = (TextView) v;
                    Object text = widget.getText();
                    if (text instanceof Spannable) {
                        Spannable buffer = (Spannable) text;

                        try {
                            boolean linkReturned = widget.getMovementMethod().onTouchEvent(widget, buffer, event);
                            if(linkReturned){
                                return linkReturned;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        // Same handling as the outgoing text view, applied to the incoming one.
        itemModel.mTextOtherSms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tempView.setPressed((event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_MOVE));
                if(event.getAction() == MotionEvent.ACTION_UP){
                    TextView widget = (TextView) v;
                    Object text = widget.getText();
                    if (text instanceof Spannable) {
                        Spannable buffer = (Spannable) text;

                        try {
                            boolean linkReturned = widget.getMovementMethod().onTouchEvent(widget, buffer, event);
                            if(linkReturned){
                                return linkReturned;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        // Forwarding to the container makes a tap on the text open the same detail screen as a tap
        // on the bubble.
        itemModel.mTextSelfSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempView.performClick();
            }
        });
        itemModel.mTextOtherSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempView.performClick();
            }
        });
        // Both containers open the SMS detail screen for this message; only one is visible per
        // row.
        itemModel.mSelfContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsContentActivity.startSmsContentActivity(mContext, smsInfo.xmsId);
            }
        });
        itemModel.mOtherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsContentActivity.startSmsContentActivity(mContext, smsInfo.xmsId);
            }
        });
        // The body is read fresh from XmsBiz rather than the cache, and the icon is recorded first
        // so the animation and the reset act on the tapped icon.
        itemModel.mImageOtherTtsIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeakerImage = itemModel.mImageOtherTtsIco;
                mSmsBody = XmsBiz.getInstance().getSmsBodyOf(smsInfo.xmsId);
                speakSmsBody();
            }
        });
        itemModel.mImageSelfTtsIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeakerImage = itemModel.mImageSelfTtsIco;
                mSmsBody = XmsBiz.getInstance().getSmsBodyOf(smsInfo.xmsId);
                speakSmsBody();
            }
        });
    }

    /**
     * Acts as a toggle: if anything is speaking it stops speech and animation and resets the icon,
     * whichever message was tapped; otherwise it speaks when voice is enabled and TTS is usable,
     * or else offers the settings dialog unless that was disabled or the locale is unsupported.
     */
    private void speakSmsBody() {
        if (TTSManager.getInstance().isSpeaking()) {
            TTSManager.getInstance().stop();
            SyvariaApplication.getInstance().removeFromMainThread(mSpeakerRunnable);
            goSpeakerStartPosition();
        } else if (SettingBiz.getInstance().isEnableSmsVoice() && TTSManager.getInstance().checkTtsValid()) {
            // Speech is posted to the main thread, and the first icon frame follows 50 ms later.
            SyvariaApplication.getInstance().runOnMainThread(startTtsTask);
            SyvariaApplication.getInstance().runOnMainThread(mSpeakerRunnable, MMS_TTS_MILLISECOND);
        } else if (!LauncherConfig.getInstance().isDisableTtsDialog() &&
                LocaleUtil.isSupportLocale()) {
            showTtsDialog();
        }
    }
    /**
     * OK records mReadSmsOnResume and opens the SMS voice setting so onResume can speak when the
     * user returns; Cancel turns the dialog off for later taps.
     */
    private void showTtsDialog() {
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
        builder.setContent(mContext.getString(R.string.mms_not_enable_tts));
        builder.setButtonOK(
            mContext.getString(R.string.alert_go_text),
            new SyvariaAlertDialog.IDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    mReadSmsOnResume = true;
                    SwitchSettingsActivity.startSwitchSettingsAct(mContext, SwitchSettingsActivity.SettingType.SMS_VOICE);
                }
            });
        builder.setButtonCancel(
            mContext.getString(R.string.alert_disable_dialog_text),
            new SyvariaAlertDialog.IDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    LauncherConfig.getInstance().disableTtsDialog(true);
                }
            });

        mDialog = builder.create();
        mDialog.show();
    }

    private SyvariaAlertDialog mDialog;

    private Runnable startTtsTask = new Runnable() {
        @Override
        public void run() {
            startTts();
        }
    };

    private Runnable mSpeakerRunnable = new Runnable() {
        @Override
        public void run() {
            startSwitchSpeakerImage();
        }
    };

    /**
     * Checks TTS again because it may run later from onResume; if TTS is not usable it shows a
     * toast, stops the animation and resets the icon instead of speaking.
     */
    private void startTts() {
        if (!TTSManager.getInstance().checkTtsValid()) {
            ToastUtil.showTimeShort(mContext.getString(R.string.mms_new_sms_tts_not_install));
            SyvariaApplication.getInstance().removeFromMainThread(mSpeakerRunnable);
            goSpeakerStartPosition();
            return;
        }
        TTSTask task = new TTSTask();
        // mSmsBody is read when the task runs, so it speaks whatever body the latest speaker tap
        // stored.
        task.content = mSmsBody;
        task.callback = new ITTSCallback() {
            @Override
            public void onCompleted() {
                TTSManager.getInstance().stop();
                SyvariaApplication.getInstance().removeFromMainThread(mSpeakerRunnable);
                goSpeakerStartPosition();
            }
        };
        TTSManager.getInstance().speak(task);
    }

    /**
     * Does nothing until a speaker icon has been tapped at least once.
     */
    private void goSpeakerStartPosition() {
        if (mSpeakerImage != null) {
            switchSpeakerImage(mSpeakerImage, 1);
        }
    }

    /**
     * Each tick advances the frame and reposts itself every 50 ms until removed; frames 1, 2, 3, 4
     * map to levels 1, 2, 3, 1, then the counter resets and the next tick is frame 1 again, so
     * level 1 shows for two ticks. The counter is not reset when speech stops.
     */
    private void startSwitchSpeakerImage() {
        if (mSpeakerFrame > 3) {
            mSpeakerFrame = 0;
        }
        /**
         * do switch mSpeakerImage's frame
         */
        switchSpeakerImage(mSpeakerImage, ++mSpeakerFrame);

        /**
         * do next run
         */
        SyvariaApplication.getInstance().runOnMainThread(mSpeakerRunnable, MMS_TTS_MILLISECOND);
    }

    /**
     * Frames 2 and 3 set levels 2 and 3; any other value, including the 1 used for reset and the 4
     * from the animation counter, sets level 1. The image must have a drawable.
     */
    private void switchSpeakerImage(ImageView speakerImage, int speakerFrame) {
        /**
         * next frame
         */
        switch (speakerFrame) {
            case 2:
                speakerImage.getDrawable().setLevel(2);
                break;
            case 3:
                speakerImage.getDrawable().setLevel(3);
                break;
            default:
                speakerImage.getDrawable().setLevel(1);
        }
    }

    /**
     * Caches every view of one conversation row, incoming and outgoing halves together, so binding
     * avoids repeated findViewById calls.
     */
    private static class ViewItemModel {
        private View mLayoutSelf;
        private View mLayoutOther;
        private View mSelfContainer;
        private View mOtherContainer;
        private View mLayoutMmsNotDownloaded;
        private View mLayoutSelfMmsNotDownloaded;
        private TextView mTextSelfSms;
        private TextView mTextOtherSms;
        private TextView mTextSelfTime;
        private TextView mTextOtherTime;
        private ImageView mImageOtherTtsIco;
        private ImageView mImageSelfTtsIco;
        private View mLayoutMmsInfo;
        private View mLayoutSelfMmsInfo;
        private ImageView mImageMmsPic;
        private ImageView mImageSelfMmsPic;
        private TextView mTextMmsInfo;
        private TextView mTextSelfMmsInfo;
        private View mBtnTrySend;
        private View mViewSelfLine;

        private ViewItemModel(View view) {
            mLayoutSelf = view.findViewById(R.id.layout_self);
            mLayoutOther = view.findViewById(R.id.layout_other);
            mSelfContainer = view.findViewById(R.id.layout_self_container);
            mOtherContainer = view.findViewById(R.id.layout_other_container);
            mLayoutMmsNotDownloaded = view.findViewById(R.id.layout_mms_not_downloaded);
            mLayoutSelfMmsNotDownloaded = view.findViewById(R.id.layout_self_mms_not_downloaded);
            mTextSelfSms = (TextView)view.findViewById(R.id.text_self_sms_content);
            mTextOtherSms = (TextView)view.findViewById(R.id.text_other_sms_content);
            mTextSelfTime = (TextView)view.findViewById(R.id.text_sms_self_time);
            mTextOtherTime = (TextView)view.findViewById(R.id.text_sms_other_time);
            mImageOtherTtsIco = (ImageView)view.findViewById(R.id.image_sms_tts_other);
            mImageSelfTtsIco = (ImageView)view.findViewById(R.id.image_sms_tts_self);
            mLayoutMmsInfo = view.findViewById(R.id.layout_mms_info);
            mLayoutSelfMmsInfo = view.findViewById(R.id.layout_self_mms_info);
            mImageMmsPic = (ImageView)view.findViewById(R.id.image_mms);
            mImageSelfMmsPic = (ImageView)view.findViewById(R.id.image_self_mms);
            mTextMmsInfo = (TextView)view.findViewById(R.id.text_mms);
            mTextSelfMmsInfo = (TextView)view.findViewById(R.id.text_self_mms);
            mBtnTrySend = view.findViewById(R.id.layout_resend);
            mViewSelfLine = view.findViewById(R.id.mms_self_line);
        }
    }
    /**
     * First image and text part of one MMS; either may be null, and a null bitmap makes the row
     * show as not downloaded.
     */
    private static class MmsCache {
        Bitmap bitmap;
        String text;
    }

    /**
     * Speaks only when returning from the settings dialog with voice now on, starting speech after
     * 500 ms and the icon animation after 50 ms; the flag stays set if voice is still off. Data is
     * reloaded on every resume.
     */
    public void onResume() {
        if (mReadSmsOnResume && SettingBiz.getInstance().isEnableSmsVoice()) {
            SyvariaApplication.getInstance().runOnMainThread(startTtsTask, 500);
            SyvariaApplication.getInstance().runOnMainThread(mSpeakerRunnable, MMS_TTS_MILLISECOND);
            mReadSmsOnResume = false;
        }
        reload();
    }

    /**
     * Cancels any pending speech start and animation frame, resets the icon and stops speech.
     */
    public void onDestory() {
        SyvariaApplication.getInstance().removeFromMainThread(startTtsTask);
        SyvariaApplication.getInstance().removeFromMainThread(mSpeakerRunnable);
        goSpeakerStartPosition();
        TTSManager.getInstance().stop();
    }

    private void updateSmsToNormal(){
        // Copies the list so the loop does not read mXmsInfos while it may be replaced.
        ArrayList<BaseXmsInfo> tmpXmsList = new ArrayList<BaseXmsInfo>(mXmsInfos);
        if (tmpXmsList.isEmpty()) {
            return;
        }
        ArrayList<Long> smsList = new ArrayList<Long>();
        // Collects the ids of every SMS whose error code is not normal; MMS entries are skipped.
        for (BaseXmsInfo item : tmpXmsList) {
            if (item.classType == XmsClassType.SMS) {
                if (((SmsInfo) item).errorCode != SmsInfo.ERROR_CODE_NORMAL) {
                    smsList.add(item.xmsId);
                }
            }
        }
        XmsBiz.getInstance().updateMultiSmsToNormal(smsList);
        // Passes the first message's number to addSpamPhoneNumber; this method neither reloads the
        // list nor clears mIsWarningSms.
        LauncherConfig.getInstance().addSpamPhoneNumber(tmpXmsList.get(0).phoneNumberEx.number);
    }

    /**
     * A hit returns the cached body; a miss or a cleared reference loads it from XmsBiz, stores ""
     * for a missing body and caches the result, so a missing body is not fetched again while
     * cached.
     */
    private String getSmsBody(long xmsId) {
        SoftReference<String> smsBodyRef = mSmsBodyCache.get(xmsId);
        String smsBody = smsBodyRef != null ? smsBodyRef.get() : null;
        if (smsBody == null) {
            smsBody = XmsBiz.getInstance().getSmsBodyOf(xmsId);
            if (smsBody == null) {
                smsBody = "";
            }
            mSmsBodyCache.put(xmsId, new SoftReference<String>(smsBody));
        }
        return smsBody;
    }

    /**
     * A miss builds the preview from MmsUtil and caches it even when the bitmap is null, so such a
     * row keeps showing as not downloaded until the soft reference is cleared.
     */
    private MmsCache getMmsCache(MmsInfo mmsInfo) {
        SoftReference<MmsCache> mmsCacheRef = mMmsCaches.get(mmsInfo.xmsId);
        MmsCache mmsCache = mmsCacheRef != null ? mmsCacheRef.get() : null;
        if (mmsCache == null) {
            mmsCache = new MmsCache();
            mmsCache.bitmap = MmsUtil.getMmsFirstBitmap(mContext, mmsInfo);
            mmsCache.text = MmsUtil.getMmsTextPart(mmsInfo);
            mMmsCaches.put(mmsInfo.xmsId, new SoftReference<MmsCache>(mmsCache));
        }
        return mmsCache;
    }
}
