/*
 * Plays sounds on two MediaPlayer slots, one for the system default sound of a RingtoneManager
 * type and one for app resources, and wraps AudioManager calls for ringer mode, volume, microphone
 * and speakerphone. Play and stop requests are posted to one lazily started HandlerThread, and
 * each task runs under locker to replace or release the player in its slot, so requests take
 * effect in the order they were posted. A second part finds ringtone files in MediaStore by path
 * suffix. When a file is missing it copies an asset to storage and inserts it into MediaStore,
 * then caches the resulting content URIs in static fields.
 */
package com.syvaria.common.foundation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.syvaria.common.AppEnv;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.platform.PlatformType;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.util.Storage;
import com.syvaria.common.util.StringUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.container.miui.MiuiIntercepter;
import com.syvaria.family.R;
import com.syvaria.home.launcher.LauncherConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {

	private static final int SYS_STREAM_TYPE_DEF = AudioManager.STREAM_MUSIC;
	private static final int SELF_STREAM_TYPE_DEF = AudioManager.STREAM_MUSIC;
	
	/**
	 * Indexes into playerArray. A new play on one slot stops the earlier sound in that slot but
	 * leaves the other slot playing.
	 */
	private static final int SYS_PLAYER_INDEX = 0;
	private static final int SELF_PLAYER_INDEX = 1;
	
	/**
	 * Asset and file name of the ringtone; getRingToneFileName picks the .ogg name on the J2S
	 * platform and the .mp3 name elsewhere.
	 */
	private static final String _OLDMAN_TTS_RINGTONE_FILENAME = "Angel.mp3";
	private static final String _OLDMAN_TTS_RINGTONE_FILENAME_J2 = "Angel.ogg";
	/**
	 * Guards playerArray, and is held both while a task is posted and while a posted task runs.
	 */
	private static Object locker = new Object();
	/**
	 * A null slot means nothing is playing there; doPlaySoundOf fills a slot and doStopSoundOf
	 * clears it.
	 */
	private static MediaPlayer playerArray[] = new MediaPlayer[]{null, null};
	/**
	 * Returns at once and the play happens later on the handler thread, so callers cannot learn
	 * whether preparing succeeded; a stop posted afterwards always runs after this play.
	 */
	private static void playSoundOf(final int index, final Context context, final Uri uri, final boolean loop, final int steamType, final OnCompletionListener completionListener)
	{
		synchronized (locker) {
			getHandler().post(new Runnable(){
				@Override
				public void run() {
					synchronized (locker) {
						doPlaySoundOf(index, context, uri, loop, steamType, completionListener);
					}
				}});
		}
	}
	
	/**
	 * Runs on the handler thread. The old player in the slot is stopped first, so a null uri acts
	 * as a plain stop. Any failure while building or preparing releases the new player and leaves
	 * the slot null.
	 */
	private static void doPlaySoundOf(int index, Context context, Uri uri, boolean loop, int steamType, OnCompletionListener completionListener){
		
		doStopSoundOf(index);
		
		if (null == uri) {
			return;
		}
		
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		try {
			
			playerArray[index] = new MediaPlayer();
			playerArray[index].setOnCompletionListener(completionListener);
			playerArray[index].setDataSource(context, uri);
			
			boolean ok = false;
			// Stream types are tried in array order until one prepares; with only the requested
			// type in the array, one failure ends the play.
			int[] streamTypeRetries = new int[]{steamType};
			for (int i = 0; i < streamTypeRetries.length; i++) {
				ok = soundPrepareWithStreamType(context, playerArray[index], streamTypeRetries[i], loop);
				if (ok) {
					break;
				}
			}
			
			if (!ok) {
				playerArray[index].release();
				playerArray[index] = null;
				return;
			}
			
			playerArray[index].start();
			
		}catch(Exception e){
			if (null != playerArray[index]) {
				playerArray[index].release();
				playerArray[index] = null;
			}
			return;
		}
	}
	
	/**
	 * prepare() is synchronous, so it blocks the handler thread while the source is opened.
	 * Exceptions are printed and turned into false so the caller can move on to another stream
	 * type.
	 */
	private static boolean soundPrepareWithStreamType(Context context, MediaPlayer mPlayer, int stearmType, boolean loop){
		try {
			// The stream type must be set before prepare() to take effect, which is why it is set
			// here rather than after preparing.
			mPlayer.setAudioStreamType(stearmType);
            mPlayer.setLooping(loop);
			mPlayer.prepare();  
	        return true;
	    } catch(Exception e) {  
	    	e.printStackTrace(); 
	        return false;
	    } 
	}
	
	private static void stopSoundOf(final int index)
	{
		synchronized (locker) {
			getHandler().post(new Runnable(){
				@Override
				public void run() {
					synchronized (locker) {
						doStopSoundOf(index);
					}
				}});
		}
	}
	
	/**
	 * If stop throws, the finally block still releases the player and clears the slot.
	 */
	private static void doStopSoundOf(int index)
	{
		if (null == playerArray[index]) {
			return;
		}
		try {
			playerArray[index].stop();
		}catch(Exception e){
			return;
		}finally{
			playerArray[index].release();
			playerArray[index] = null;
		}
	}
	
	/**
	 * Plays the default sound of a RingtoneManager type, such as TYPE_NOTIFICATION, once on the
	 * music stream.
	 */
	public static void playSysSound(Context context, int type)
	{
		playSysSound(context, type, false, SYS_STREAM_TYPE_DEF);
	}
	
	public static void playSysSound(Context context, int type, boolean loop, int streamType)
	{
		// getDefaultUri gives the settings alias for the type rather than a file, and the player
		// resolves it when it opens the data source.
		Uri uri = RingtoneManager.getDefaultUri(type);
		playSoundOf(SYS_PLAYER_INDEX, context, uri, loop, streamType, null);
	}
	
	public static void stopSysSound()
	{
		stopSoundOf(SYS_PLAYER_INDEX);
	}
	
	public static void playSelfSound(Context context, int uriResId)
	{
		playSelfSound(context, uriResId, false, SELF_STREAM_TYPE_DEF);
	}
	
	public static void playSelfSound(Context context, int uriResId, boolean loop, int streamType)
	{
		Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + uriResId);
		playSoundOf(SELF_PLAYER_INDEX, context, uri, loop, streamType, null);
	}
	
	/**
	 * The listener is attached before prepare and is called when a non-looping play reaches its
	 * end.
	 */
	public static void playSelfSound(Context context, int uriResId, boolean loop, int streamType, OnCompletionListener completionListener)
	{
		Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + uriResId);
		playSoundOf(SELF_PLAYER_INDEX, context, uri, loop, streamType, completionListener);
	}
	
	public static void stopSelfSound()
	{
		stopSoundOf(SELF_PLAYER_INDEX);
	}
	
	private static Object handlerLock = new Object();
	private static HandlerThread handlerThread = null;
	private static volatile Handler handler = null;
	/**
	 * Double-checked lazy start: handler is volatile, so a thread that sees it non-null also sees
	 * a fully built Handler. The thread is never quit, so it lives as long as the process.
	 */
	private static Handler getHandler(){
		if (handler == null) {
			synchronized (handlerLock) {
				if (handler == null) {
					handlerThread = new HandlerThread("sound manager thread");
					handlerThread.start();
					handler = new Handler(handlerThread.getLooper());
				}
			}
		}
		return handler;
	}
	
	public static boolean setRingMode(Context context, int ringMode)
	{
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The mode is set up to 10 times with a 5 ms pause between tries, about 50 ms at most. The
		// loop stops as soon as getRingerMode reads back the requested mode.
		for (int i = 0; i < 10 && mAudioManager.getRingerMode() != ringMode; i++) {
			mAudioManager.setRingerMode(ringMode);
			
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Success is judged by the final read-back, not by the loop count; on failure no sound is
		// played or stopped.
		if (ringMode == mAudioManager.getRingerMode()) {
			// 设置成功后：非静音时播放铃声，静音时停止
			if (ringMode != AudioManager.RINGER_MODE_SILENT) {
				// The default ringtone loops on the ring stream until stopSysSound or the next system
				// play.
				SoundManager.playSysSound(context, RingtoneManager.TYPE_RINGTONE, true, AudioManager.STREAM_RING);
			}else{
				// Stops any ringtone that an earlier non-silent call left looping in the system
				// slot.
				SoundManager.stopSysSound();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Sets normal mode once, without reading it back or playing a sound as setRingMode does.
	 */
	public static void setRingOn(Context context){
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}
	
	public static void setSystemRingUri(Context context, Uri uri)
	{
		try {
			// For OemType.REDMI the URI goes through the interceptor's saveDefaultSound. Elsewhere
			// it is written to settings, where null is stored as Uri.EMPTY. Exceptions are
			// swallowed, so callers cannot tell whether the URI was saved.
			if (OemManager.getInstance().getOemType() == OemType.REDMI) {
				MiuiIntercepter.getInstance(context).getMiuiInterceptUtil().saveDefaultSound(RingtoneManager.TYPE_RINGTONE, uri.toString());
			}else{
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE,
						null == uri ? Uri.EMPTY : uri);
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Returns "" when no ringtone is set, and null only when the lookup threw.
	 */
	public static String getRingUri(Context context)
	{ 
		try {
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
			return null == uri ? "" : uri.toString();
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Mutes or unmutes the microphone through setMicrophoneMute and leaves every stream volume
	 * unchanged.
	 */
	public static void setCallVolce(Context context, boolean isMute)
	{
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setMicrophoneMute(isMute);
	}
	
	//检测当前音量设置是否可用
	public static boolean checkMediaVolume(Context context, int streamType)
	{
		// Checks whether the stream volume can be changed by setting a different value, reading it
		// back and restoring the old value. For example, volume 5 is set to 0, and a read-back of
		// 0 means it can be changed; from 0 the test value is 1 instead.
		int preVol = getMediaVolume(context, streamType);
		int toVol = (preVol == 0) ? 1 : 0;
		setMediaVolume(context, streamType, toVol);
		int closeVol = getMediaVolume(context, streamType);
		setMediaVolume(context, streamType, preVol);
		if (closeVol != toVol) {
			return false;
		}
		return true;
	}
	
	public static void setMediaVolume(Context context, int streamType, int volume)
	{
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// FLAG_ALLOW_RINGER_MODES lets a change on the ring stream switch the ringer mode, and
		// FLAG_PLAY_SOUND plays the feedback tone, so the probe in checkMediaVolume can be heard.
		mAudioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_ALLOW_RINGER_MODES|AudioManager.FLAG_PLAY_SOUND);
	}
	
	public static int getMediaVolume(Context context, int streamType)
	{
		AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.getStreamVolume(streamType);
	}
	
	public static void setSpeakerphoneOn(Context context, boolean isOpen)
	{
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setSpeakerphoneOn(isOpen);
	}
	
	/**
	 * Flips the current speakerphone state.
	 */
	public static void setSpeakerphoneOn(Context context){
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		boolean isOpen = mAudioManager.isSpeakerphoneOn();
		mAudioManager.setSpeakerphoneOn(!isOpen);
	}
	
	//检测当前是否可用：切换状态后检测，可用时再恢复原值
	public static boolean trySetSpeakerphoneOn(Context context)
	{
		// Toggles the speakerphone and reads it back. When the toggle took effect it is switched
		// back, so a true result leaves the state unchanged. When it did not take effect the state
		// already equals the original.
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		boolean isOpen = mAudioManager.isSpeakerphoneOn();
		mAudioManager.setSpeakerphoneOn(!isOpen);
		boolean isOpenCheck = mAudioManager.isSpeakerphoneOn();
		boolean usable = isOpenCheck == !isOpen;
		if (usable) {
			mAudioManager.setSpeakerphoneOn(isOpen);
		}
		return usable;
	}
	
	public static int getAudioMode(Context context)
	{
		AudioManager mAudioManager= (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.getMode();
	}
	
	/**
	 * Set only after a successful lookup and never cleared.
	 */
	private static Uri ms_miuiDefaultRingtoneUriCache = null;
	/**
	 * The three directories share one path and end with a slash because file names are appended
	 * directly.
	 */
	private static final String _J1_INTERNAL_RINGTONE_DIR="/system/media/audio/ringtones/";
	private static final String _DESAY_INTERNAL_RINGTONE_DIR="/system/media/audio/ringtones/";
	private static final String _MIUI_INTERNAL_RINGTONE_DIR="/system/media/audio/ringtones/";
	private static final String _MIUI_DEFAULT_RINGTONE_FILENAME = "MI.ogg";
	/**
	 * A null lookup is not cached, so the next call queries MediaStore again.
	 */
	public static Uri getMiuiDefaultRingtoneUri(ContentResolver resolver){
		if (null == ms_miuiDefaultRingtoneUriCache) {
			Uri uri = _doGetRingtoneOf(resolver, _MIUI_INTERNAL_RINGTONE_DIR, _MIUI_DEFAULT_RINGTONE_FILENAME);
			if (null == uri) {
				return null;
			}
			ms_miuiDefaultRingtoneUriCache = uri;
			return uri;
		}
		return ms_miuiDefaultRingtoneUriCache;
	}
	
	private static String getRingToneFileName() {
		if (Plaforms.getCurPlatformType() == PlatformType.J2S) {
			return _OLDMAN_TTS_RINGTONE_FILENAME_J2;
		}else{
			return _OLDMAN_TTS_RINGTONE_FILENAME;
		}
	}
	
	/**
	 * Maps a file name to its MediaStore URI. Only found or installed URIs are stored, so a miss
	 * is retried on every call.
	 */
	private static Map<String, Uri> ms_elderRingtongUriCache = new HashMap<String, Uri>();
	/**
	 * A null or empty ringPath falls back to the platform default name. If the file is not in
	 * MediaStore and the OEM type is not REDMI, the default asset is copied under the name
	 * ringPath and inserted. So ringPath names the destination file, while the content always
	 * comes from the default asset.
	 */
	public static Uri getElderAngelRingtoneUri(Context context, ContentResolver resolver, String ringPath){
		if (StringUtil.isEmptyOrNull(ringPath)) {
			ringPath = getRingToneFileName();
		}
		
		if (null == ms_elderRingtongUriCache.get(ringPath)) {
			
			// REDMI and SYVARIA look in the system ringtone directory, others in syvaria/home/ on
			// external storage.
			String customerRingtongDir = OemManager.getInstance().getOemType() == OemType.REDMI || OemManager.getInstance().getOemType() == OemType.SYVARIA
					? _MIUI_INTERNAL_RINGTONE_DIR : getRingtongPath(context);
			if (null == customerRingtongDir || customerRingtongDir.length() == 0) {
				return null;
			}
					
			Uri uri = _doGetRingtoneOf(resolver, customerRingtongDir, ringPath);
			if (null == uri) {
				// 红米不拷贝铃声文件
				if (OemManager.getInstance().getOemType() != OemType.REDMI) {
					uri = _doInstallRingtoneFile(context, resolver, customerRingtongDir, getRingToneFileName(), ringPath);
				}
				if (uri == null) {
					return null;
				}
			}
			ms_elderRingtongUriCache.put(ringPath, uri);
		}
		return ms_elderRingtongUriCache.get(ringPath);
	}
	
	/**
	 * The directory ends with a slash because callers append file names directly, e.g. "/sdcard"
	 * gives "/sdcard/syvaria/home/".
	 */
	private static String getRingtongPath(Context context){
		String path = Storage.getExternalStoragePath(context);
		return path + "/syvaria/home/";
	}
	
	public static boolean isElderAngelRingtonePathWidely(ContentResolver resolver,  String filepath){
		
		if (null == filepath || filepath.length() == 0) {
			return false;
		}
		
		if (filepath.startsWith("content://")) {
			Cursor cursor = null;
			try {
				String selectCols[] = new String[]{MediaStore.Audio.AudioColumns.DATA};
				cursor = resolver.query(Uri.parse(filepath), selectCols, null, null, null);
				if (null != cursor) {
					while(cursor.moveToNext()){
						String selectValue = cursor.getString(0);
						if (selectValue != null && selectValue.endsWith(getRingToneFileName())) {
							return true;
						}
					}
				}
			}catch (Exception e) {
			}finally{
				if (null != cursor) {
					cursor.close();
				}
			}
		}else{
			if (filepath.endsWith("/" + getRingToneFileName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies the asset to the directory plus destRingName unless a file is already there, runs
	 * chmod 666 on it and inserts a MediaStore row flagged only as a ringtone. Returns the new
	 * content URI, or null when external storage is absent or the copy or insert fails. The insert
	 * runs even when the file already existed.
	 */
	private static Uri _doInstallRingtoneFile(Context context, ContentResolver resolver, String customerRingtongDir, String fromRingName, String destRingName){
		if (!Storage.hasExternalStorage()) {
			// The toast is shown only when the speak-incoming-call option is checked; null is
			// returned either way.
			if(LauncherConfig.getInstance().isCheckedSpeakIncomePhone()){
				ToastUtil.showTimeShort(context.getString(R.string.sdcard_invalid_for_ring));
			}
			return null;
		}
		
		if (StringUtil.isEmptyOrNull(destRingName)) {
			destRingName = fromRingName;
		}
		
		String ringPath =customerRingtongDir + destRingName;
		
		File ringFile = new File(ringPath);
		// An existing file is kept as it is, even if its content differs from the asset.
		if (!ringFile.exists()) {
			try {
				if (!ringFile.getParentFile().exists()) {
					ringFile.getParentFile().mkdirs();
				}
				
				InputStream inputStream = AppEnv.context.getAssets().open(fromRingName);
				FileOutputStream fosfrom = null;
				try {
					fosfrom = new FileOutputStream(ringFile, false);
					byte bt[] = new byte[512];
					int c;
					// read returns -1 at end of stream, so the loop ends on the first non-positive
					// count.
					while ((c = inputStream.read(bt)) > 0) {
						fosfrom.write(bt, 0, c);
					}
				} finally {
					// The nested finally closes the input stream even when closing the output
					// stream throws.
					try {
						if (null != fosfrom) {
							fosfrom.close();
						}
					} finally {
						inputStream.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A partly written file is deleted so that a later call does not find it and skip
				// the copy.
				ringFile.delete();
				return null;
			}
		}
		
		try {
			// A chmod failure is only printed, and the MediaStore insert still goes ahead.
			String[] cmd = new String[]{"chmod", "666", ringPath};
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(cmd);
			proc.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			 String title = destRingName;
			 // The title is the name before the first dot, so "Angel.mp3" gives "Angel"; a name
			 // starting with a dot, or with no dot, keeps its full text.
			 int indexSpot = destRingName.indexOf(".");
			 if (indexSpot > 0) {
				 title = destRingName.substring(0, indexSpot);
			 }
			 ContentValues values = new ContentValues();
			 values.put(MediaStore.MediaColumns.DATA, ringPath);
			 values.put(MediaStore.MediaColumns.TITLE, title);
			 values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			 values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			 values.put(MediaStore.Audio.Media.IS_ALARM, false);
			 values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			 Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringPath);
			 uri = resolver.insert(uri, values);
			 return uri;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Finds the first audio row whose DATA ends with basePath plus the name, matched by LIKE
	 * against "%" + path. Returns the table URI with that row's _ID appended, so id 42 gives
	 * .../42. No match, or any query error, returns null.
	 */
	private static Uri _doGetRingtoneOf(ContentResolver resolver, String basePath, String customerRingName){
		String ringUriString = basePath + customerRingName;
		Uri directUri = MediaStore.Audio.Media.getContentUriForPath(ringUriString);
		Cursor cursor = null;
		try{
			String cols[] = new String[]{MediaStore.Audio.Media._ID};
			// The path is passed as a bound selection argument, not spliced into the SQL text.
			String sql = String.format("%s like %s", MediaStore.Audio.AudioColumns.DATA, "?");
			String args[] = new String[]{"%" + ringUriString};
			cursor = resolver.query(directUri, cols, sql, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				long idFind = cursor.getLong(0);
				return  ContentUris.withAppendedId(directUri, idFind);
			}
		}catch(Exception e){
			
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
