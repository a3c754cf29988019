/*
 * Runs a dial-pad screen. Keypad buttons build a number in a text field that ignores touch. Each
 * text change starts a contact lookup on a worker thread, and the result is posted back to the
 * main thread, where it shows a matched name. The call buttons dial on a chosen SIM slot and then
 * close the screen. Some fixed strings typed into the field open diagnostic screens instead and
 * are then cleared. The event source is swapped in onCreate and restored in onDestroy.
 */
package com.syvaria.phone.ui;

import android.app.ActivityManagerNative;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvaria.common.AppEnv;
import com.syvaria.common.foundation.SoundManager;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.platform.PlatformType;
import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.common.util.ApiEx;
import com.syvaria.common.util.FontUtil;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.common.widget.AutoShrinkEditText;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.ui.EditContactActivity;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.report.UserEventReporter;
import com.syvaria.home.test.TestActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DialActivity extends BaseActivity {

	/**
	 * Cap on the number's length: once the text reaches 50 characters, inputKey ignores every key
	 * except backspace.
	 */
	private static final int _MAX_KB_INPUTTING_LENGTH = 50;

	private View mLayoutTopbar;
	private AutoShrinkEditText  mEditTextNum  ;
	private View mBtnRepeal   ;
	private View mLayoutSingleCall;
	private View mLayoutMultiCall;
	private View mSaveContactIco = null;
	/**
	 * Built during field initialisation, so its constructor starts loading contacts before
	 * onCreate runs; lookups made before loading finishes see a null list and find no match.
	 */
	private final ContactFinder mContactFinder = new ContactFinder();
	private View mLayoutContact;
	private View mBtnSim1Call;
	private View mBtnSim2Call;
	private View mNum0;
	private View mNum1;
	private View mNum2;
	private View mNum3;
	private View mNum4;
	private View mNum5;
	private View mNum6;
	private View mNum7;
	private View mNum8;
	private View mNum9;
	private View mNumx;
	private View mNumj;
	/**
	 * Event source that was active before this screen set its own; onDestroy puts it back.
	 */
	private int mOldSource = 0;
	
	
	private TextView		mTextContact;
	private View			mLayoutFreeCall;
	private View			mLayoutWeiHuiFreeCall;
	private View			mLayoutWeiHuiOrdinaryCall;
	private View            mLayoutFreeCallContat;
	
	private boolean mIsCalled = false ;
	/**
	 * Contact matched to the current text. onTextChanged clears it on every edit, and the finder's
	 * main-thread callback sets it again only if the text has not changed since the lookup began.
	 */
	private ContactInfo			mInputContactInfo;
	private OpsChecker mOpsChecker;
	private SyvariaAlertDialog mOpsAlertDialog = null;
	private SyvariaAlertDialog mAlertDialog;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	super.setContentView(R.layout.act_dial) ;
    	
    	// Saves the previous source before replacing it with 5, so onDestroy can restore it.
    	mOldSource = UserEventReporter.getEventSource();
    	UserEventReporter.setEventSource(5);
    	mOpsChecker = new OpsChecker(this);
    	// Order matters: setupView fills the view fields that initView and bindEvent then
    	// dereference.
    	setupView();
    	initView();
    	bindEvent();
    	checkOps();
    }
    
	@Override
	public void onDestroy() {
		UserEventReporter.setEventSource(mOldSource);
		if(mOpsAlertDialog != null && mOpsAlertDialog.isShowing()){
			mOpsAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	private void setupView(){
		mLayoutTopbar = findViewById(R.id.layout_dial_topbar) ;
		mEditTextNum  = (AutoShrinkEditText)findViewById(R.id.editview_dial_num) ;
		mBtnRepeal    = findViewById(R.id.btn_dial_repeal) ;
		mLayoutSingleCall= findViewById(R.id.layout_single_call) ;
		mLayoutMultiCall = findViewById(R.id.layout_multi_call) ;
		mLayoutContact = findViewById(R.id.layout_contact) ;
		mBtnSim1Call = findViewById(R.id.layout_multi_call_1) ;
		mBtnSim2Call = findViewById(R.id.layout_multi_call_2) ;
		mTextContact = (TextView)findViewById(R.id.text_contact);
		mSaveContactIco = findViewById(R.id.text_save_contact);
		mNum0 = findViewById(R.id.btn_dial_num_0);
		mNum1 = findViewById(R.id.btn_dial_num_1);
		mNum2 = findViewById(R.id.btn_dial_num_2);
		mNum3 = findViewById(R.id.btn_dial_num_3);
		mNum4 = findViewById(R.id.btn_dial_num_4);
		mNum5 = findViewById(R.id.btn_dial_num_5);
		mNum6 = findViewById(R.id.btn_dial_num_6);
		mNum7 = findViewById(R.id.btn_dial_num_7);
		mNum8 = findViewById(R.id.btn_dial_num_8);
		mNum9 = findViewById(R.id.btn_dial_num_9);
		mNumx = findViewById(R.id.btn_dial_num_x);
		mNumj = findViewById(R.id.btn_dial_num_j);
		mLayoutFreeCall = findViewById(R.id.layout_free_call);
		mLayoutWeiHuiFreeCall = findViewById(R.id.layout_weihui_free_call);
		mLayoutWeiHuiOrdinaryCall  = findViewById(R.id.layout_weihui_ordinary_call);
		mLayoutFreeCallContat  = findViewById(R.id.layout_freecall_contact);
		
	}
	private void initView(){
    	// Runs before the text watcher is registered, so filling the field from the intent
    	// triggers no listener; the explicit onTextChanged call below brings the buttons and
    	// lookup in line with it.
    	this.readBundleData() ;
    	int statusBarHeight = UiUtil.getStatusBarHeight(this) ;
    	mLayoutTopbar.setPadding(0, statusBarHeight, 0, 0)  ;
    	int len = mEditTextNum.getText().length()  ;
    	mEditTextNum.setSelection(len, len);
    	// With the cursor hidden and touch consumed, the field can only be changed by the keypad
    	// handlers, which always edit at the end.
    	mEditTextNum.setCursorVisible(false);
    	mEditTextNum.addTextChangedListener(mEditTextWatcher);
        
    	mEditTextNum.getPaint().setFakeBoldText(true);
    	
    	mTextContact.setVisibility(View.INVISIBLE) ;
    	
    	// Initial sync of the buttons and contact lookup for whatever text readBundleData put in
    	// the field.
    	onTextChanged() ;
    	setTextFace() ;
		// With zero or one SIM inserted, only the single call button shows; with two or more, the
		// per-slot buttons replace it.
		if(Plaforms.getPlaformManager().getInsertedSimCount(this) <= 1){
			mLayoutSingleCall.setVisibility(View.VISIBLE) ;
			mLayoutMultiCall.setVisibility(View.GONE) ;
		}else{
			mLayoutSingleCall.setVisibility(View.GONE) ;
			mLayoutMultiCall.setVisibility(View.VISIBLE) ;
		}
		
		// A system property, false by default, that hides both call layouts and swaps the contact
		// layout for the free-call contact layout.
		boolean bIsWeiHuiProduct = SystemProperties.getBoolean("ro.product.weihui.support", false);
		if (bIsWeiHuiProduct) {
			mLayoutFreeCall.setVisibility(View.VISIBLE);
			mLayoutSingleCall.setVisibility(View.GONE);
			mLayoutMultiCall.setVisibility(View.GONE);
			mLayoutFreeCallContat.setVisibility(View.VISIBLE);
			mLayoutContact.setVisibility(View.GONE);
		}
		
		mBuilder = new SyvariaAlertDialog.Builder(this);
		
    }

	private void bindEvent(){
		bindNumClick() ;
		// Slot -1 comes from the single-call button; 0 and 1 are the two SIM slot buttons.
		mLayoutSingleCall.setOnClickListener(new CallClick(-1)) ;
		mBtnSim1Call.setOnClickListener(new CallClick(0)) ;
		mBtnSim2Call.setOnClickListener(new CallClick(1)) ;
		
		mBtnRepeal.setOnLongClickListener(mRepareLongClick);
		mLayoutContact.setOnClickListener(mContactClick);
		mTextContact.setOnClickListener(mContactClickListener) ;
		
		// Returning true consumes every touch on the field, so tapping cannot place a cursor or
		// select text.
		mEditTextNum.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// A second watcher that checks the whole text after each change. The platform manager gets
		// the first chance to handle it, then the fixed diagnostic strings are compared in turn; a
		// match is acted on and the field cleared.
		mEditTextNum.addTextChangedListener(new TextWatcher() {
			 @Override
	         public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	 
	         }
	         @Override
	         public void beforeTextChanged(CharSequence s, int start, int count,
	                 int after) {
	         }
	         @Override
	         public void afterTextChanged(Editable s) {
	        	 
	        	 try{
	        		 String strDest = s.toString();
	        		 if(Plaforms.getPlaformManager().handleSpecialCharSequence(DialActivity.this, strDest, mEditTextNum)){
	        			 // Clearing fires the watchers again with empty text, which matches none
	        			 // of the branches, so this does not loop.
	        			 mEditTextNum.getText().clear();
	        		 }else if("##79791779##".equals(strDest)){
	        			 try{
	        				 final Intent intent = new Intent(DialActivity.this, TestActivity.class);
	        				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        				 DialActivity.this.startActivity(intent);
	        			 }catch(Exception e){
	        				 e.printStackTrace();
	        			 }
	        			 mEditTextNum.getText().clear();
	        		 }else if("##79791789##".equals(strDest)){
	        			 try{
	        				 final Intent intent = new Intent();
	        				 intent.setClassName("com.android.settings", "com.android.settings.Settings");
	        				 intent.putExtra("settings:syvaria_options", "true");
	        				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        				 DialActivity.this.startActivity(intent);
	        			 }catch(Exception e){
	        				 e.printStackTrace();
	        			 }
	        			 mEditTextNum.getText().clear();
	        		 }else if("##79791799##".equals(strDest)){
	        			 try{
	        				 final Intent intent = new Intent();
	        				 intent.setClassName("com.mediatek.mtklogger", "com.mediatek.mtklogger.MainActivity");
	        				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        				 DialActivity.this.startActivity(intent);
	        			 }catch(Exception e){
	        				 e.printStackTrace();
	        			 }
	        			 mEditTextNum.getText().clear();
	        		 }else if("##79791719##".equals(strDest)){
	        			 takeBugReport();
	        			 mEditTextNum.getText().clear();
	        		 }else if(Plaforms.getCurPlatformType() == PlatformType.J1 && "*#99*##".equals(strDest)){
	        			 try{
	        				 Intent intent = new Intent();
	        				 intent.setAction("android.intent.action.factorytestmanual");
	        				 startActivity(intent);
	        			 }catch(Exception e){
	        				 e.printStackTrace();
	        			 }
	        			 mEditTextNum.getText().clear();
	        		 }
	        		 
	        	 }catch(Exception e){
	        		 e.printStackTrace();
	        	 }catch(Error e){
	        		 e.printStackTrace();
	        	 }
	         }
		});
		
		mLayoutFreeCallContat.setOnClickListener(mContactClick);
	}
	
	private void checkOps(){
		// The returned dialog is kept so onDestroy can dismiss it if it is still showing.
		mOpsAlertDialog = mOpsChecker.checkOpAndConfirm(OpsChecker.OpsType.CALL, new int[]{13});
	}
    /**
     * Runs the activity's onTextChanged on every edit, refreshing the button states and restarting
     * the contact lookup.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           DialActivity.this.onTextChanged() ;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
	};
    private void bindNumClick(){
    	//bind click event
    	final char[] chCodes = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#', '\b'};
    	final View[] numViews = new View[]{mNum0, mNum1, mNum2, mNum3, mNum4, mNum5, mNum6, mNum7, mNum8, mNum9, mNumx, mNumj, mBtnRepeal};
    	for(int i=0; i<chCodes.length; i++){
    		final char key = chCodes[i];
    		numViews[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					vibrate();
					speakKey(key);
					inputKey(key);
				}
			});
    	}
    	
    	// A long press on 0 adds '+' with vibration but no key sound; getSoundResId has no entry
    	// for '+'.
    	mNum0.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				vibrate();
				inputKey('+');
				return true;
			}
		});
    }
    
    /**
     * Uses everything after the first "tel:" in the data string, unchanged: "tel:12345" gives
     * "12345", and any other text in the URI is kept.
     */
    private void readBundleData(){
    	Intent  intent = this.getIntent() ;
    	String dataStr = intent.getDataString() ;
    	if(dataStr != null && dataStr.contains("tel:")){
    		int telIndex = dataStr.indexOf("tel:");
    		String value = dataStr.substring(telIndex + "tel:".length()) ;
    		mEditTextNum.setText(value);
    	}
    }
    
    
    /**
     * Vibration is gated by the same dial-voice setting as the key sounds.
     */
    private void vibrate(){
    	if(!SettingBiz.getInstance().isEnableDialVoice())
			return ;
    	AndroidSystemUtil.vibrator(this, new long[]{0,50});
    }
    
    private void speakKey(char key){
    	if(!SettingBiz.getInstance().isEnableDialVoice())
			return ;
    	int resId = this.getSoundResId(key);
    	if(resId > 0){
    		SoundManager.playSelfSound(this, resId);
    	}
    }
    
    /**
     * The key's position in the string indexes the resource array. For example, '5' is index 5 and
     * plays s_5, '#' is index 10 and plays s_j, and '*' is index 11 and plays s_x. '\b' and '+'
     * are not found, so the method returns -1 and no sound plays.
     */
    private int getSoundResId(char chrCode){
    	String soundKeys = "0123456789#*" ;
    	int index = soundKeys.indexOf(chrCode) ;
    	if(index < 0){
    		return -1;
    	}
    	final int[] soundResIds = new int[]{R.raw.s_0,R.raw.s_1,R.raw.s_2,R.raw.s_3,R.raw.s_4,R.raw.s_5,R.raw.s_6,R.raw.s_7,R.raw.s_8,R.raw.s_9,R.raw.s_j,R.raw.s_x} ;
    	
    	return soundResIds[index];
    }

    /**
     * Always edits at the end of the text, because curPos is the text length. Backspace drops the
     * last character ("123" becomes "12") and returns early on empty text. Any other key is
     * appended ("12" plus '3' gives "123") unless the length cap is reached. setText fires both
     * watchers.
     */
    private void inputKey(char key){
    	String editNumStr = mEditTextNum.getText().toString();
    	int curPos = editNumStr.length();
    	int delStartPos = 0;
    	int delStopPos = curPos;
    	
    	String startStr = "";
    	String stopStr = "";

    	if(key == '\b'){
    		if(editNumStr.length() == 0){
    			 return;
    		}
    		delStartPos = curPos - 1;
    		if(delStartPos < 0){
    			delStartPos = 0;
    		}
    		if(curPos > 0){
    			startStr = editNumStr.substring(0, delStartPos);
    		}
    		if(curPos < editNumStr.length()){
    			stopStr = editNumStr.substring(delStopPos);
    		}
    		editNumStr = startStr + stopStr;
    	}else{
    		if(mEditTextNum.getText().length() >= _MAX_KB_INPUTTING_LENGTH){
    			return;
    		}
    		startStr = editNumStr.substring(0, curPos);
    		stopStr = editNumStr.substring(curPos);
    		editNumStr = startStr + key + stopStr;
    	}
    	mEditTextNum.setText(editNumStr) ;
    	//改变后移动光标到末尾
    	mEditTextNum.setSelection(mEditTextNum.getText().length());
    }
    
    
    /**
     * A long press on the repeal button empties the field. It returns false, so the event is not
     * reported as consumed.
     */
    private View.OnLongClickListener mRepareLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			mEditTextNum.setText("");
			return false;
		}
	};

	private void setTextFace(){
    	
    	FontUtil.setLetterTypeface(this, mEditTextNum);
    }
    
    /**
     * Empty text disables saving and the contact layout and hides the repeal button. Every call
     * also restarts the lookup and drops the previous match until the finder reports again.
     */
    private void onTextChanged(){
    	String text = mEditTextNum.getText().toString();
    	if(TextUtils.isEmpty(text)){
    		mSaveContactIco.setEnabled(false);
    		mLayoutContact.setEnabled(false);
    		mBtnRepeal.setVisibility(View.GONE);
    	}else{
    		mSaveContactIco.setEnabled(true);
    		mLayoutContact.setEnabled(true);
    		mBtnRepeal.setVisibility(View.VISIBLE);
    	}
    	mContactFinder.find(text);
    	mInputContactInfo = null;
    }
    
    /**
     * Opens the contact editor with the typed number. The contact id is the matched contact's id,
     * or 0 when nothing matched. Nothing happens when the field is empty.
     */
    private View.OnClickListener mContactClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			String num = mEditTextNum.getText().toString();
			if(!TextUtils.isEmpty(num)){
				long contactId = 0;
				if(mInputContactInfo != null)
					contactId = mInputContactInfo.contactId;
				EditContactActivity.startEditContactActivity(DialActivity.this, contactId, num, 0, false);
			}
		}
	};
	
	/**
	 * Tapping the shown name replaces the typed text with the first of that contact's numbers that
	 * contains it. For example, typed "5678" with a stored "12345678" becomes "12345678".
	 */
	private View.OnClickListener mContactClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mInputContactInfo != null && mInputContactInfo.phoneList != null){
				String number = mEditTextNum.getText().toString();
				
				ContactInfo.PhoneItem mat = null;
				for (ContactInfo.PhoneItem num : mInputContactInfo.phoneList) {
					if (num!=null && num.phoneNumberEx.number.contains(number)) {
						mat = num;
						break;
					}
				}
				if (mat!=null) {
					mEditTextNum.setText(mat.phoneNumberEx.number);
				}
			}
		}
	};
    /**
     * Places a call for the typed number on the slot given to the constructor.
     */
    private class CallClick implements View.OnClickListener{
    	private int mSlotId = -1 ;
		private CallClick(int slotId){
			mSlotId = slotId ;
		}
		@Override
		public void onClick(View v) {
			String number = mEditTextNum.getText().toString();
			if (TextUtils.isEmpty(number)) 
				return;
			if(!isVaildPhoneNumber(number)){  
				return;
			}
			
			// Only when the call request reports success does the screen close, 1500 ms later on
			// the main handler; on failure it stays open with the number kept.
			if(ApiEx.sysMakeCallToForSlot(DialActivity.this, number, mSlotId)){
				AppEnv.mainHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						DialActivity.this.finish();
					}
				}, 1500);
			}
		}
    }

    private boolean isVaildPhoneNumber(String phoneNum){
		if(TextUtils.isEmpty(phoneNum)){
			return false;
		}
		return true;
	}
    
	/**
	 * Keeps the full contact list, loaded asynchronously, and matches typed digits against it on
	 * the worker thread. The contacts matched for the previous text are kept so a longer input
	 * searches only them.
	 */
	private class ContactFinder {
		private String mMatchText;

		private List<ContactInfo> mAllContactInfos;
		private List<ContactInfo> mMatchedContactList = new ArrayList<ContactInfo>();

		private String mPhoneNumber;
		/**
		 * Reads mPhoneNumber when it runs, so it always uses the latest text. The main-thread
		 * callback compares that snapshot with mPhoneNumber again and hides the name if the text
		 * changed in the meantime, so an older result is never shown.
		 */
		private Runnable findTask = new Runnable() {
			@Override
			public void run() {
				SyvariaApplication.getInstance().removeFromWorkThread(this);

				final String phoneNum = mPhoneNumber;

				if (TextUtils.isEmpty(phoneNum)) {
					SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							mTextContact.setVisibility(View.INVISIBLE);
						}
					});
					return;
				}

				final ContactInfo contactInfo = match(phoneNum);

				SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (contactInfo != null
								&& phoneNum.equals(mPhoneNumber)) {
							mInputContactInfo = contactInfo;
							mTextContact.setText(contactInfo.contactName);
							mTextContact.setVisibility(View.VISIBLE);
						} else {
							mTextContact.setVisibility(View.INVISIBLE);
						}

					}
				});

			}
		};

		public ContactFinder() {
			this.reload();
		}

		/**
		 * The task is removed before it is posted again, and because it reads the number only when
		 * it runs, any run that does go ahead works on this newest value.
		 */
		public void find(String phoneNumber) {
			this.mPhoneNumber = phoneNumber;
			SyvariaApplication.getInstance().removeFromWorkThread(this.findTask);
			SyvariaApplication.getInstance().runOnWorkThread(this.findTask);
		}

		private void reload() {
			// Loaded once per activity. onFailed does nothing, so mAllContactInfos stays null and
			// every lookup returns no match.
			ContactModel.getInstance().asyncGetAllContactInfo(new AsyncModelCallback<List<ContactInfo>>() {

				@Override
				public void onCompleted(List<ContactInfo> t) {
					dataReady(t);
				}

				@Override
				public void onFailed(int errCode) {

				}
			});

		}

		private void dataReady(List<ContactInfo> contactInfos) {
			this.mAllContactInfos = contactInfos;
		}

		/**
		 * Substring match on each stored number. If the new text extends the previous text and
		 * earlier matches exist, only those contacts are searched: "13" matching A and B, then
		 * "135", searches just A and B. One matched contact is returned as is. Several are
		 * returned as the first only when every matched number is identical, such as one number
		 * saved under two contacts; otherwise the result is null. Called only from findTask on the
		 * worker thread, which owns this cached state.
		 */
		private ContactInfo match(String text) {
			ContactInfo contactInfo = null;
			if (text == null) {
				return contactInfo;
			}

			List<String> matchNumList = new ArrayList<String>();
			if(!TextUtils.isEmpty(text)){
				List<ContactInfo> sourceList = null;
	
				// narrow the previous matches when the input only grew
				if (TextUtils.isEmpty(this.mMatchText)
						|| !text.startsWith(this.mMatchText)
						|| this.mMatchedContactList.isEmpty()) {
					sourceList = this.mAllContactInfos;
				} else {
					sourceList = new ArrayList<ContactInfo>(
							this.mMatchedContactList);
				}
				// Cleared only after sourceList has copied it, since the narrowing path iterates
				// that copy.
				this.mMatchedContactList.clear();
	
				if (sourceList != null) {
					for (ContactInfo contact : sourceList) {
						if (contact.phoneList != null) {
							for (ContactInfo.PhoneItem entry : contact.phoneList) {
								if (entry.phoneNumberEx.number.contains(text)) {
									if (!this.mMatchedContactList.contains(contact)) {
										this.mMatchedContactList.add(contact);
									}
									matchNumList.add(entry.phoneNumberEx.number);
								}
							}
						}
					}
				}
			}else{
				this.mMatchedContactList.clear();
			}

			this.mMatchText = text;

			if (this.mMatchedContactList.size() == 1) {
				contactInfo = this.mMatchedContactList.get(0);
			} else if (!this.mMatchedContactList.isEmpty()) {
				boolean theSameNumber = true;
				String number = null;
				for (String entry : matchNumList) {
					if (number == null) {
						number = entry;
					} else if (!number.equals(entry)) {
						theSameNumber = false;
						break;
					}
				}
				if (theSameNumber) {
					contactInfo = this.mMatchedContactList.get(0);
				}
			}
			return contactInfo;
		}
	}
	
	private SyvariaAlertDialog.Builder mBuilder;

    /**
     * The activity manager's requestBugReport method is looked up by reflection and invoked on the
     * worker thread. The toast appears as soon as the task is posted, not when the report
     * finishes, and failures are only printed.
     */
    private void takeBugReport(){
		try{
			SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						try{
							Class<?> cls = 
								Class.forName("android.app.IActivityManager");
							Method requestBugReportMtd = 
								cls.getDeclaredMethod("requestBugReport");
							requestBugReportMtd.invoke(ActivityManagerNative.getDefault());
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			ToastUtil.showTimeShort("Start bugreport");
		}catch(Throwable e){
			e.printStackTrace();
		}
    }
}
