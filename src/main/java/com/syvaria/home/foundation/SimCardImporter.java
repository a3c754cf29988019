/*
 * Copies SIM card contacts into the phone's contact store once, after two conditions hold: the SIM
 * reports ready and the contacts-ready broadcast has arrived. prepare creates the single instance,
 * whose constructor registers receivers for whichever conditions are still pending. Each receiver
 * updates its flag and calls tryImport, which posts the import task to the work thread once both
 * flags are true. A successful pass unregisters both receivers and records the import in
 * LauncherConfig, so later runs return at once.
 */
package com.syvaria.home.foundation;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.db.IccAdnDb;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.SimpApiEx;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

public class SimCardImporter {

	private final static JLogger logger = JLogger.getLogger("SimCardImporter");
	private final static int IMPORT_DELAY = 10;//导入SIM卡联系人任务的延迟

	private static final Object sInstanceLocker = new Object();
	private static SimCardImporter sInstance = null;

	private Context mContext;
	private Object mLocker = new Object();
	private boolean mIsBindedSim = false;
	private boolean mIsBindedContacts = false;
	private boolean mIsSimReady = false;
	private boolean mIsContactsReady = false;

	public static void prepare(Context context) {
		// The lock is taken on every call; only the first call creates the instance, and later
		// Contexts are ignored.
		synchronized (sInstanceLocker) {
			if (sInstance == null) {
				sInstance = new SimCardImporter(context);
			}
		}
	}

	private SimCardImporter(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		bindReceiver();
	}

	private void bindReceiver() {
		synchronized (mLocker) {
			if (!mIsBindedSim) {
				// When the SIM is already ready, no SIM receiver is registered and the import
				// waits only for the contacts broadcast.
				if (!SimpApiEx.isSimReady(mContext)) {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
					intentFilter.setPriority(Integer.MAX_VALUE);
					mContext.registerReceiver(mSimReceiver, intentFilter);
					mIsBindedSim = true;
				}else{
					mIsSimReady = true;
				}
			}

			if (!mIsBindedContacts) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.syvaria.family.contacts.ready");
				mContext.registerReceiver(mContactsReceiver, intentFilter);
				mIsBindedContacts = true;
			}
		}
	}

	private void unbindReceiver() {
		synchronized (mLocker) {
			if (mIsBindedSim) {
				mContext.unregisterReceiver(mSimReceiver);
			}

			if (mIsBindedContacts) {
				mContext.unregisterReceiver(mContactsReceiver);
			}
		}
	}

	private BroadcastReceiver mSimReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the SIM state instead of setting true, so a change to a not-ready state
			// clears the flag and blocks the import.
			mIsSimReady = SimpApiEx.isSimReady(context);
			tryImport();
		}
	};

	private BroadcastReceiver mContactsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This flag is never reset, so once the contacts broadcast arrives, any later
			// SIM-ready event can start the import.
			mIsContactsReady = true;
			tryImport();
		}
	};

	private void tryImport() {
		logger.debug("tryImport isSimReady=" + mIsSimReady + " mIsContactsReady=" + mIsContactsReady);
		if (mIsSimReady && mIsContactsReady) {
			SyvariaApplication.getInstance().removeFromWorkThread(mImportTask);
			SyvariaApplication.getInstance().runOnWorkThread(mImportTask, IMPORT_DELAY);
		}
	}

	private Runnable mImportTask = new Runnable() {
		@Override
		public void run() {
			logger.debug("Import Task");
			if (LauncherConfig.getInstance().isImportedSimContacts()){
				return;
			}

			List<ContactInfo> contactList = ContactBiz.getInstance().getAllContactInfos();
			boolean isServiceNumber = false;
			// A store holding exactly one contact whose first number equals the
			// service_contact_phone string is treated like an empty store and still gets the SIM
			// import.
			if (contactList != null && contactList.size() == 1) {
				ContactInfo info = contactList.get(0);
				if (info.phoneList != null && !info.phoneList.isEmpty()) {
					if (info.phoneList.get(0).phoneNumberEx.number.equals(mContext.getString(R.string.service_contact_phone))) {
						isServiceNumber = true;
					}
				}
			}
			logger.debug("Import contactList.lenth=" + (contactList == null ? -1 : contactList.size())+ " isServiceNumber="+isServiceNumber);
			// A store with other contacts counts as already imported without reading the SIM. If
			// autoImport returns false, the receivers stay registered so the next broadcast
			// retries.
			boolean isImported = (contactList == null || contactList.isEmpty() || isServiceNumber) ? autoImport() : true;
			if (isImported) {
				unbindReceiver();
				LauncherConfig.getInstance().setImportedSimContacts();
			}
		}
	};

	private boolean autoImport() {
		logger.debug("autoImport");
		boolean isChanged = false;
		int totalCount = 0;
		int succeedCount = 0;
		ContentResolver cr = mContext.getContentResolver();

		// With one inserted SIM, id -1 is read in a single pass that then breaks. With N>1 cards,
		// ids 0 to N-1 are read in turn. With 0 cards the loop never runs and false is returned.
		int SIM_MAX_CARD_COUNT = Plaforms.getPlaformManager().getInsertedSimCount(mContext);
		int SIM_MIN_CARD_COUNT = 0;
		if( SIM_MAX_CARD_COUNT == 1 ){
			SIM_MIN_CARD_COUNT = -1;
		}
		int simId = SIM_MIN_CARD_COUNT;
		while (simId < SIM_MAX_CARD_COUNT) {
			try {
				// An exception skips only the rest of this card; the finally logs the running
				// totals and the loop moves on.
				List<IccAdnDb.AdnItem> localContacts = IccAdnDb.queryAll(mContext, cr, simId);
				if (localContacts != null && !localContacts.isEmpty()) {
					totalCount += localContacts.size();
					for (IccAdnDb.AdnItem item : localContacts) {
						if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.phoneNumber)) {
							continue; 
						}
						ContactInfo deviceContact = new ContactInfo();
						deviceContact.contactName = item.name;
						deviceContact.phoneList = new ArrayList<ContactInfo.PhoneItem>();
						ContactInfo.PhoneItem phoneItem = new ContactInfo.PhoneItem();
						phoneItem.phoneNumberEx = PhoneNumberEx.valueOf(item.phoneNumber);
						deviceContact.phoneList.add(phoneItem);
						// Entries with a blank name or number were skipped above; a contact with
						// the same name and number is not inserted again.
						if (!ContactBiz.getInstance().isExistContact(deviceContact.contactName, phoneItem.phoneNumberEx)) {
							if (ContactBiz.getInstance().insertNewContact(deviceContact)) {
								succeedCount++;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				logger.debug("totalCount=" + totalCount + " succeedCount=" + succeedCount);
			}
			if (SIM_MIN_CARD_COUNT!=-1) {
				simId++;
			} else {
				break;
			}
		}
		// Success means SIM entries were read, not that any were inserted: a card whose entries
		// all exist already still returns true.
		if(totalCount>0){
			isChanged = true;
		}else{
			isChanged = false;
		}
		return isChanged;
	}

}
