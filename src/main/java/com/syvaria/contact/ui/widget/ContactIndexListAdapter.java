/*
 * Shows contacts in one of two modes: an index of rows (# and A–Z), each listing the distinct
 * first characters of the names grouped under it, or a flat list of contacts matching a typed
 * text. reload fetches all contacts asynchronously, and dataReady then stores them, snapshots
 * which contacts are on the launcher, builds a pinyin helper per contact and builds the structures
 * for the current mode. match switches modes: empty text rebuilds the index, and any other text
 * rebuilds the match list. getCount and getView both branch on isMatchMode, so the structures for
 * the mode chosen by mMatchText must be current before notifyDataSetChanged. Tapping an index row
 * opens the content list for its key, and tapping a match row either offers to put the contact on
 * the launcher or opens the contact screen.
 */
package com.syvaria.contact.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.StringUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.widget.SyvariaGridLayout;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.ui.ContactActivity;
import com.syvaria.contact.ui.ContactIndexContentListActivity;
import com.syvaria.family.R;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.Launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactIndexListAdapter extends SyvariaBaseAdapter {
	
	/**
	 * Extra key sent with value 0 on the intent that brings up the Launcher after a successful
	 * insert or remove.
	 */
	private static final String EXTRA_MOVE_FLAG = "extra_move_flag";
	
	/**
	 * Groups contacts by the key StringUtil.getLetter derives from each name's pinyin sort key;
	 * rebuilt by initContactIndex.
	 */
	private HashMap<String, ContactFristPy> mContactMap = new HashMap<String, ContactFristPy>();
    /**
     * Keyed by the ContactInfo object itself, so lookups rely on ContactInfo's equals and
     * hashCode; rebuilt on each dataReady.
     */
    private HashMap<ContactInfo, ContactPy> mContactPyMap = new HashMap<ContactInfo, ContactPy>();
	/**
	 * Row order in index mode: # then A–Z, pruned to keys that have contacts; getContactKeyView
	 * reads it by position.
	 */
	private List<String> mContactPyKeys = new ArrayList<String>();
	/**
	 * Full list from the last successful load; null until reload completes.
	 */
	private List<ContactInfo> mContactList;
	/**
	 * Result of the last match, reused as the search base when the next text extends the previous
	 * one.
	 */
	private List<ContactInfo> mMatchedContactList;
	/**
	 * Launcher contact ids read once per dataReady; isInLauncher checks this snapshot, not the
	 * live launcher.
	 */
	private List<Long> mInLauncherContacts;
	
	private SyvariaListView mSyvariaListView;
	
	private boolean mIsDialPhone;
	private boolean mIsFromHome;
	/**
	 * Null or empty means index mode; anything else means match mode.
	 */
	private String mMatchText;
	
	/**
	 * The loading indicator shown here is hidden only in the reload callbacks.
	 */
	public ContactIndexListAdapter(Context context, SyvariaListView syvariaListView, boolean isDialPhone, boolean isFromHome){
		super(context);

		mSyvariaListView = syvariaListView;
		mIsDialPhone = isDialPhone;
		mIsFromHome = isFromHome;
		
		init();
	}
	
	private void init(){
		mSyvariaListView.showLoading();
	}
	
	/**
	 * Typing "z" then "zh" searches mContactList and then only the "z" results; going back from
	 * "zh" to "z" fails the startsWith test, so the full list is searched again.
	 */
	public void match(String text){
		if(TextUtils.isEmpty(text)){
			mMatchText = null;
			// With a null list this leaves the index empty, so getCount returns 0.
			initContactIndex(mContactList);
		}
		else{
			List<ContactInfo> contactList = mContactList;
			if(null != mMatchText && text.startsWith(mMatchText)){
				contactList = mMatchedContactList;
			}
			mMatchText = text;
			initMatchContact(contactList);
		}
		notifyDataSetChanged();
	}

	@Override
	public void reload() {
		// Both callback paths hide the loading indicator; on failure the previous data and mode
		// stay as they were.
		ContactModel.getInstance().asyncGetAllContactInfo(new AsyncModelCallback<List<ContactInfo>>(){

			@Override
			public void onFailed(int errorCode) {
				mSyvariaListView.hideLoading();
			}

			@Override
			public void onCompleted(List<ContactInfo> contactList) {
				mSyvariaListView.hideLoading();
				dataReady(contactList);
			}
		});
	}
	
	/**
	 * initContactPy runs before initMatchContact because the pinyin match looks up the helpers it
	 * creates; the launcher snapshot is taken before notifying so rows show the right icon.
	 */
	private void dataReady(List<ContactInfo> contactList){
		mContactList = contactList;
		mInLauncherContacts = LauncherUtil.getAllContactInLuancher(mContext);
		
		initContactPy(contactList);
		
		if(!isMatchMode()){
			initContactIndex(contactList);
		}
		else{
		    initMatchContact(contactList);
		}
		notifyDataSetChanged();
	}
	
	private boolean isMatchMode(){
		return !TextUtils.isEmpty(mMatchText);
	}
	
	/**
	 * A null list leaves the previous helpers in place; each new ContactPy queues its pinyin build
	 * on a work thread.
	 */
	private void initContactPy(List<ContactInfo> contactList){
        if(null == contactList){
            return;
        }
        
        mContactPyMap.clear();
        
        for(ContactInfo contactInfo: contactList){
            mContactPyMap.put(contactInfo, new ContactPy(contactInfo.contactName));
        }
	}
	
	/**
	 * Results are ordered name matches, then number matches, then pinyin matches; the continue
	 * statements put each contact in at most one bucket. Example: text "80" against a contact
	 * named "Li" with phone 13800 fails the name test and lands in the number bucket.
	 */
	private void initMatchContact(List<ContactInfo> contactList){
	    if(!isMatchMode() || null == contactList){
	        return;
	    }
	    
	    List<ContactInfo> matchedPyContact = new ArrayList<ContactInfo>();
		List<ContactInfo> matchedNameContact = new ArrayList<ContactInfo>();
		List<ContactInfo> matchedNumberContact = new ArrayList<ContactInfo>();
		
		
		// These decide which extra tests run; text that is neither only matches by name.
		boolean isMatchNumber = StringUtil.isNumber(mMatchText);
		boolean isMatchLetter = StringUtil.isLetter(mMatchText);
		
		for(ContactInfo contactInfo : contactList){
		    // 首先匹配姓名
		    if(contactInfo.contactName.toLowerCase().contains(mMatchText.toLowerCase())){
		        matchedNameContact.add(contactInfo);
		        continue;
		    }
		    
		    //如果是数字，则匹配号码
	        if(isMatchNumber && null != contactInfo.phoneList){
                boolean isNumberMatch = false;
                for(ContactInfo.PhoneItem phoneItem : contactInfo.phoneList){
                    // A substring test, not a prefix test, so "80" matches 13800.
                    if(phoneItem.phoneNumberEx.number.contains(mMatchText)){
                        isNumberMatch = true;
                        matchedNumberContact.add(contactInfo);
                        break;
                    }
                }
                if(isNumberMatch){
                    continue;
                }
            }

		    //如果是字符，则匹配拼音
		    if(isMatchLetter){
    		    // Null when the contact was not in the list last given to initContactPy, in which
    		    // case it cannot match by pinyin.
    		    ContactPy contactPy = mContactPyMap.get(contactInfo);
                if(null != contactPy && contactPy.isMatched(mMatchText)){
                    matchedPyContact.add(contactInfo);
                }
		    }
		}
		
		// The name bucket itself becomes the result, with the other buckets appended in order.
		mMatchedContactList = matchedNameContact;
		if(isMatchNumber && matchedNumberContact.size() > 0){
		    mMatchedContactList.addAll(matchedNumberContact);
		}
		if(isMatchLetter && matchedPyContact.size() > 0){
            mMatchedContactList.addAll(matchedPyContact);
        }
	}

	/**
	 * Each name is turned into a pinyin sort key by the native helper and reduced to a key by
	 * StringUtil.getLetter; a contact whose key is not # or A–Z is still grouped in mContactMap
	 * but gets no row.
	 */
	private void initContactIndex(List<ContactInfo> contactList){
		mContactMap.clear();
		mContactPyKeys.clear();
		
		if(contactList == null){
			return;
		}
		
		initContactKeys();
		
		for(ContactInfo contactInfo : contactList){
			String py = JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(contactInfo.contactName);
			String key = StringUtil.getLetter(py);
			if(!mContactMap.containsKey(key)){
				mContactMap.put(key, new ContactFristPy(key));
			}
			mContactMap.get(key).addContactInfo(contactInfo);
		}
			
		// Dropping keys with no group keeps getContactKeyView from reading a null group; if no
		// name maps to "Q", that row disappears and later rows shift up one position.
		for(Iterator<String> iter = mContactPyKeys.iterator(); iter.hasNext(); ){
			String key = iter.next();
			if(!mContactMap.containsKey(key)){
				iter.remove();
			}
		}
	}
	
	private void initContactKeys(){
		mContactPyKeys.clear();
		
		mContactPyKeys.add("#");
		
		// 65 to 90 are the character codes of 'A' to 'Z', giving 27 keys in all with "#".
		for(int i=65;i<91;i++){
			mContactPyKeys.add(String.valueOf((char)i));
		}
	}
	
	private int getContactKeyCount(){
		return null == mContactPyKeys ? 0 : mContactPyKeys.size();
	}
	
    private int getMatchContactCount(){
        return null == mMatchedContactList ? 0 : mMatchedContactList.size();
    }
	
	@Override
	public int getCount() {
	    if(isMatchMode()){
	        return getMatchContactCount();
	    }
	    else{
	        return getContactKeyCount();
	    }
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The two modes inflate different layouts and tag different holders, so each branch
	 * re-inflates when handed a recycled view from the other mode.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    if(isMatchMode()){
	        return getMatchContactView(position, convertView, parent);
	    }
	    else{
	        return getContactKeyView(position, convertView, parent);
	    }
	}
	
	private View getContactKeyView(int position,View convertView, ViewGroup parent) {
		ViewItemModel viewItemModel = null;
		
		if(convertView == null || !(convertView.getTag() instanceof ViewItemModel)){
			convertView = mLayoutInflater.inflate(R.layout.item_contact_index_list, null);
			viewItemModel = new ViewItemModel(convertView);
			convertView.setTag(viewItemModel);
		}
		else{
			viewItemModel = (ViewItemModel) convertView.getTag();
		}
		
		final String key = mContactPyKeys.get(position);
		ContactFristPy contactFristPy = mContactMap.get(key);
		
		// The grid is cleared and refilled on each bind, one TextView per distinct first character
		// in the group.
		viewItemModel.mLayoutContactName.removeAllViews();
		for(String firstname : contactFristPy.mFirstNameList){
			TextView nameView = new TextView(mContext);
			nameView.setTextAppearance(mContext, R.style.ContactListNameText);
			nameView.setText(firstname);
			nameView.setLayoutParams(new SyvariaGridLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			viewItemModel.mLayoutContactName.addView(nameView);
		}
		
		viewItemModel.mTextContactIndex.setText(key);
		
		// The listener is replaced on every bind so it captures this row's key rather than a
		// recycled one.
		convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	/*
            	 * 如果是从拨号面板过来，则选择索引后，需要关闭拨号面板
            	 */
            	if(mIsDialPhone && mContext instanceof Activity){
            		((Activity)mContext).finish();
            	}
            	
            	ContactIndexContentListActivity.startContactIndexContentAct(mContext, key, mIsDialPhone, mIsFromHome);
            }
        });
		
		return convertView;
	}
	
    private View getMatchContactView(int position, View convertView, ViewGroup parent) {
        MatchViewItemModel viewItemModel = null;
        
        if(convertView == null || !(convertView.getTag() instanceof MatchViewItemModel)){
            convertView = mLayoutInflater.inflate(R.layout.item_contact_list, null);
            viewItemModel = new MatchViewItemModel(convertView);
            convertView.setTag(viewItemModel);
        }
        else{
            viewItemModel = (MatchViewItemModel) convertView.getTag();
        }
        
        final ContactInfo contactInfo = mMatchedContactList.get(position);
        
        viewItemModel.mTextContactName.setText(contactInfo.contactName);
        // The face image is always hidden; the operation area with its add or tick icon appears
        // only when opened from home.
        viewItemModel.mImageContactFace.setVisibility(View.GONE);
        viewItemModel.mLayoutHomeOper.setVisibility(mIsFromHome ? View.VISIBLE : View.GONE);
        if(mIsFromHome){
            // A tick and selected name mark a contact already on the launcher; otherwise the
            // insert button icon is shown.
            if(isInLauncher(contactInfo)){
                viewItemModel.mImageOpIco.setImageResource(R.drawable.ico_tick);
                viewItemModel.mTextContactName.setSelected(true);
            }
            else{
                viewItemModel.mImageOpIco.setImageResource(R.drawable.box_app_insert_btn_selector);
                viewItemModel.mTextContactName.setSelected(false);
            }
        }
        
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mIsFromHome){
                    opearteContactInLauncher(contactInfo);
                }
                else{
                    // The contact screen gets the first phone number, or an empty string when the
                    // contact has none.
                    String phoneNumber = "";
                    if (null != contactInfo.phoneList && contactInfo.phoneList.size() > 0) {
                        phoneNumber = contactInfo.phoneList.get(0).phoneNumberEx.number;
                    }
                    ContactActivity.startContactActivity(mContext, contactInfo.contactId, phoneNumber, mIsFromHome, null);
                }
            }
        });
        
        return convertView;
    }
    
    private boolean isInLauncher(ContactInfo contactInfo){
        if(null != contactInfo && null != mInLauncherContacts && !mInLauncherContacts.isEmpty()){
            return mInLauncherContacts.contains(contactInfo.contactId);
        }
        return false;
    }
    
    /**
     * Checks the live launcher state rather than the snapshot; a contact already present returns
     * without a dialog, otherwise OK in the confirmation dialog runs
     * insertOrDeleteContactInLauncher.
     */
    private void opearteContactInLauncher(final ContactInfo contactInfo){
        if(null == contactInfo){
            return;
        }
        
        boolean isContactInLauncher = LauncherUtil.isContactInLauncher(mContext, contactInfo.contactId);
        if(isContactInLauncher){
            return;
        }
        
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
        String hint = isContactInLauncher ? mContext.getString(R.string.remove_contact_from_launcher_hint, contactInfo.contactName) : mContext.getString(R.string.insert_contact_to_launcher_hint, contactInfo.contactName);
        builder.setContent(hint);
        builder.setButtonOK(mContext.getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {
            public void onClick(Dialog alertDialog) {
                insertOrDeleteContactInLauncher(contactInfo);
            }
        });
        builder.setButtonCancel(mContext.getString(R.string.text_cancel), null);

        builder.create().show();
    }
    
    /**
     * Re-checks the launcher at confirm time, then inserts or removes and shows a toast for each
     * result code; only RESULT_SUCCEED brings up the Launcher and finishes the hosting Activity.
     */
    private void insertOrDeleteContactInLauncher(ContactInfo contactInfo){
        if(null == contactInfo){
            return;
        }
        
        int ret = 0;
        if(!LauncherUtil.isContactInLauncher(mContext, contactInfo.contactId)){
            ret = LauncherUtil.insertContactToLauncher(mContext, contactInfo);
            if (ret == LauncherUtil.RESULT_SUCCEED) {
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_insert_screen_succeed));
            } else if (ret == LauncherUtil.RESULT_LAUNCHER_FULL) {
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_insert_screen_launcher_full));
            } else if (ret == LauncherUtil.RESULT_LOCK_LAUNCHER) {
                ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
            } else {
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_insert_screen_failed));
            }
        }
        else{
            ret = LauncherUtil.removeContactFromLauncher(mContext, contactInfo.contactId);
            if (ret == LauncherUtil.RESULT_SUCCEED) {
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_remove_from_screen_succeed));
            } else if (ret == LauncherUtil.RESULT_LOCK_LAUNCHER) {
                ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
            } else {
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_remove_from_screen_failed));
            }
        }

        if (ret == LauncherUtil.RESULT_SUCCEED) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext.getPackageName(), Launcher.class.getName()));
            // Needed because mContext may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_MOVE_FLAG, 0);
            mContext.startActivity(intent);

            if (mContext instanceof Activity) {
                ((Activity)mContext).finish();
            }
        }
    }
    
	/**
	 * Holds one pinyin string per character of a name; the constructor queues the build on a work
	 * thread and isMatched builds it itself if that has not run yet, both synchronized on this so
	 * the list is built once.
	 */
	private static class ContactPy{
	    private String mName;
	    private List<String> mPyList;
	    
	    private ContactPy(final String name){
	        mName = name;
	        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
                public void run() {
                    initPy(name);
                }
            });
	    }
	    
	    /**
	     * Walks the characters, growing a string of full pinyins and a string of initials, and
	     * matches if either starts with the text. If the pinyins were "zhang" and "san", the
	     * prefixes tried are "zhang", "zhangsan" and "z", "zs", so "zhangs" and "zs" both match;
	     * the comparison is case-sensitive.
	     */
	    private boolean isMatched(String text){
	        synchronized (this) {
	            if(null == mPyList){
	                initPy(mName);
	            }
	       
	            if(mPyList.size() <= 0){
	                return false;
	            }
	            
	            String prePy = "";
	            String preLetter = "";
	            for(String str : mPyList){
	                if(TextUtils.isEmpty(str)){
	                    continue;
	                }
	                prePy = prePy + str;
	                preLetter = preLetter + str.charAt(0);
	                
	                if(prePy.startsWith(text)){
	                    return true;
	                }
	                if(preLetter.startsWith(text)){
	                    return true;
	                }
	            }

	            return false;
            }
	    }
	    
	    /**
	     * mPyList is assigned before the name check so a null or empty name still counts as built,
	     * and isMatched then returns false for it.
	     */
	    private void initPy(String name){
	        synchronized (this) {
	            if(null != mPyList){
	                return;
	            }
	            
	            mPyList = new ArrayList<String>();
	            if(TextUtils.isEmpty(name)){
	                return;
	            }
	            
	            // Splitting on "" yields one string per char; an empty entry, if any, is skipped
	            // by isMatched.
	            String[] nameList = name.split("");

	            for(int i=0, length = nameList.length; i<length; i++){
	                String py = JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(nameList[i]);
	                mPyList.add(py);
	            }
            }
	    }
	 
	}
	
	/**
	 * One index group; mFirstNameList keeps the first character of each name in insertion order
	 * without duplicates.
	 */
	private static class ContactFristPy{
		private String mKey;
		private List<ContactInfo> mContactList = new ArrayList<ContactInfo>();
		private List<String> mFirstNameList = new ArrayList<String>();
		
		private ContactFristPy(String key){
			mKey = key;
		}
		
		/**
		 * Adding "Anna" and then "Alex" to one group stores "A" once; a contact with an empty name
		 * adds no character but is still kept in mContactList.
		 */
		private void addContactInfo(ContactInfo contactInfo){
			String firstName = "";
			if(!TextUtils.isEmpty(contactInfo.contactName)){
				firstName = contactInfo.contactName.substring(0, 1);
			}
			if(!TextUtils.isEmpty(firstName)){
				if(!mFirstNameList.contains(firstName)){
					mFirstNameList.add(firstName);
				}
			}
			mContactList.add(contactInfo);
		}
	}
	
    /**
     * Row holder for index mode: the key text and the grid of first characters.
     */
    private static class ViewItemModel{
        private TextView mTextContactIndex;
        private SyvariaGridLayout mLayoutContactName;

        public ViewItemModel(View view){
        	mTextContactIndex = (TextView)view.findViewById(R.id.text_contact_index);
        	mLayoutContactName = (SyvariaGridLayout)view.findViewById(R.id.layout_contact_name);
        }
    }
    
    /**
     * Row holder for match mode; the remove layout and icon ids are reused to show the add or tick
     * state.
     */
    private static class MatchViewItemModel{
        private TextView mTextContactName;
        private ImageView mImageContactFace;
        
        private View mLayoutHomeOper;
        private ImageView mImageOpIco;
        
        public MatchViewItemModel(View view){
        	mTextContactName = (TextView)view.findViewById(R.id.text_contact_name);
        	mImageContactFace = (ImageView)view.findViewById(R.id.image_contact_face);
        	
        	mLayoutHomeOper = view.findViewById(R.id.layout_image_remove);
            mImageOpIco = (ImageView) view.findViewById(R.id.image_remove);
        }
    }

}
