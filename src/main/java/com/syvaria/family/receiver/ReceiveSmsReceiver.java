package com.syvaria.family.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.a.SmsMessageStore;
import com.syvaria.family.navigation.ConfirmNavigator;
import com.syvaria.family.common.NotificationHelper;
import com.syvaria.family.common.NotificationType;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.b.SmsInterceptor;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.f.SmsFormatter;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.NotificationText;
import com.syvaria.family.util.ReflectUtil;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.TelephonyUtil;
import com.syvaria.family.ui.contacts.SmsRecordActivity;

import java.util.ArrayList;

/**
 * Singleton receiver for incoming SMS, registered at runtime. setSenderNumber and clearSender mark
 * the conversation that is open, so messages from that sender raise no notification.
 */
public class ReceiveSmsReceiver extends BroadcastReceiver{
	private static final Logger log = Logger.getLogger("ReceiveSmsReceiver");
	
	private static ReceiveSmsReceiver sharedInstance = null;
	private static Object instanceLock = new Object();
	
	private PhoneNumber senderNumber = null;
	
	private Object registerLock = new Object();
	private boolean registered = false;
	
	public static void register(){
		ReceiveSmsReceiver.getInstance().registerSmsReceiver();
	}
	
	public static void unregister(){
		ReceiveSmsReceiver.getInstance().unregisterSmsReceiver();
	}
	
	/**
	 * The second null check under the lock stops two racing callers from each creating an
	 * instance.
	 */
	public static ReceiveSmsReceiver getInstance(){
		if (null == sharedInstance){
			synchronized(instanceLock){
				if (null == sharedInstance){
					sharedInstance = new ReceiveSmsReceiver();
				}
			}
		}
		return sharedInstance;
	}
	
	/**
	 * The registered flag is read and set under registerLock, so repeated calls never register the
	 * same receiver twice.
	 */
	private void registerSmsReceiver(){
		synchronized(registerLock){
			if (!registered){
	            IntentFilter intentFilter = new IntentFilter();
	            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
	            // Highest priority puts this receiver ahead of others for the ordered SMS
	            // broadcast, which is what gives abortBroadcast in onReceive its effect.
	            intentFilter.setPriority(Integer.MAX_VALUE);
	            MyApplication.getInstance().registerReceiver(this, intentFilter);
	            registered = true;
			}
		}
	}
	
	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered, so the flag is checked first.
	 */
	private void unregisterSmsReceiver(){
		synchronized(registerLock){
			if (registered){
				MyApplication.getInstance().unregisterReceiver(this);
				registered = false;
			}
		}
	}

	public void setSenderNumber(String senderNumber){
		this.senderNumber = PhoneNumber.parse(senderNumber);
	}
	
	public void clearSender(){
		senderNumber = null;
	}
	
	/**
	 * SMS is handled only in family mode. In every other mode the broadcast passes through
	 * untouched.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppMode appMode = AppConfigManager.getInstance().getAppMode();
		switch (appMode) {
		case LELIAO_MODE: {	
			break;
		}
		case FAMILY_MODE: {
			processIntent(context, intent);
			// The abort does not depend on what processIntent returned, so an intercepted or
			// dropped message is withheld from later receivers too.
			if (AppConfig.abortSmsBroadcast){
				abortBroadcast();
			}
			break;
		}
		default: {
			break;
		}
		}
	}	
	
	/**
	 * Returns true when an interceptor or the watchdog took the message or a record was stored.
	 * Returns false when the intent carries no usable message.
	 */
	private boolean processIntent(Context context, Intent intent){
		if (SmsInterceptor.getInstance().intercept(context, intent)){
			return true;
		}
		
		if (AppConfig.watchDogEnabled){
			// The watchdog is reached only by reflection. A message it filters is neither stored
			// nor notified.
			Class cls = ReflectUtil.forName("com.dongpai.watchdog.biz.WatchDog");
			boolean filted = (Boolean) ReflectUtil.invoke(null, ReflectUtil.getMethod(cls, "filterWdCmdSms",
					new Class[]{Context.class, Intent.class}), context, intent);
			if (filted){
				return true;
			}
		}

		ConfirmNavigator.navigate(context, RingtoneManager.TYPE_NOTIFICATION);
		log.info("ReceiveSmsReceiver _doProcIntent");
		Bundle bundle = intent.getExtras();
		if (bundle == null)
		{
			log.info("ReceiveSmsReceiver _doProcIntent, bundle is null");
			return false;
		}
		
		// The intent holds one byte[] per segment of the message.
		Object[] pdus = (Object[])bundle.get("pdus");
		if (pdus == null || pdus.length == 0)
		{
			log.info("ReceiveSmsReceiver _doProcIntent, pdus is null or length=0");
			return false;
		}
		
		int count = pdus.length;
		ArrayList<SmsRecord> newMsgs = new ArrayList(count);
		
		int i = 0;
		
		int status = 0;
		String phoneNumber = null;
		long dateOnSvr = 0;
		String body = null;

		// a long message arrives split over several PDUs; only the first one carries the header data
		for (i = 0; i < pdus.length; ++i)
		{
			try
			{  
				// A segment that fails to parse is logged and skipped. If it is segment 0, no
				// sender or date is set and the check below drops the whole message.
				SmsMessage smsMsg = SmsMessage.createFromPdu((byte[])pdus[i]);
				if (smsMsg != null)
				{
					if (i == 0)
					{
						phoneNumber = smsMsg.getDisplayOriginatingAddress();
						body = smsMsg.getDisplayMessageBody();
						dateOnSvr = smsMsg.getTimestampMillis();
						dateOnSvr = TelephonyUtil.convertTime(dateOnSvr);
						status = smsMsg.getStatus();
					}
					else
					{
						// If segment 0 failed, body is still null and becomes "null" plus this
						// text. The empty phone number still makes the check below reject it.
						body += smsMsg.getDisplayMessageBody();
					}
				}
			}
			catch (Exception e)
			{
				log.info("ReceiveSmsReceiver _doProcIntent, createFromPdu exception:" + e.toString());
			}
			catch (Error e)
			{
				log.info("ReceiveSmsReceiver _doProcIntent, createFromPdu error:" + e.toString());
			}
		}
		
		log.info("ReceiveSmsReceiver _doProcIntent, phoneNumber=" + phoneNumber + ", dateOnSvr=" + dateOnSvr + ", status=" + status + ", body=" + body);
		
		// A record needs a sender, a timestamp above zero and a non-null body. An empty body
		// string still passes.
		if (!StringUtil.isEmpty(phoneNumber) && dateOnSvr > 0 && body != null)
		{
			SmsRecord newMsg = new SmsRecord();
			newMsg.body = body;
			newMsg.date = dateOnSvr;
			newMsg.status = status;
			newMsg.deleted = false;
			newMsg.read = false;
			newMsg.phoneNumber = PhoneNumber.parse(phoneNumber);
			newMsg.type = SmsRecord.TYPE_INBOX;
			newMsgs.add(newMsg);
			// The message is stored before any notification, so it is kept even when the
			// notification is suppressed.
			SmsMessageStore.getInstance().add(newMsg);
			log.info("ReceiveSmsReceiver _doProcIntent, newMsgs.size()=" + newMsgs.size());
		}
		
		if (newMsgs.isEmpty())
		{
			return false;
		}
		
		// no notification while the conversation with this sender is open
		PhoneNumber pn = PhoneNumber.parse(phoneNumber);
		if (senderNumber == null || senderNumber.number == null || !senderNumber.number.equals(pn.number)){
			String title = NotificationText.getDisplayName(ContactManager.getInstance().getContactByNumber(pn),pn.number);			
			// newMsgs holds at most one record here, so the last entry is the message just stored.
			String text = SmsFormatter.format(newMsgs.get(newMsgs.size()-1)).toString();
			
			Intent notificationIntent = new Intent(context, SmsRecordActivity.class);				
			NotificationHelper.of(NotificationType.SmsNotification).show(title, R.drawable.ico_sms_notif, text, notificationIntent, Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, newMsgs.get(newMsgs.size()-1).date);
		}
		
		return true;
	}
}
