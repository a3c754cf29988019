/*
 * Tracks whether a newer app build exists: it periodically fetches a JSON version description from
 * a cloud URL and stores it. When a newer build is advertised, it downloads that build's file,
 * resuming partial transfers, and promotes it to a ready file once complete and, if an MD5 is
 * given, verified. A single instance owns a HandlerThread, where REFRESH_DESC_R and
 * TRIGGER_DOWNLOAD_R run and reschedule themselves through nextDescLoop and triggerDownload; the
 * transfer itself runs on a separate thread. Cloud, downloading and ready descriptions are kept
 * both in fields and on disk, so a restart resumes where it stopped. Shared state is guarded by
 * mLock, and sinks and watchers are called on the main looper.
 */
package com.syvaria.library.updater;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.BytesUtil;
import com.syvaria.library.tools.IoUtil;
import com.syvaria.library.tools.LangUtil;
import com.syvaria.library.tools.UrlUtil;
import com.syvaria.library.tools.net.HttpRequester;
import com.syvaria.library.tools.net.HttpRespFd;
import com.syvaria.library.tools.net.HttpUtil;
import com.syvaria.library.tools.net.IHttpRespSink;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UpdaterEngine
{
	// 0. define
	// ============================================================
	public enum CheckVersionPolicy
	{
		/**
		 * Version checks are skipped entirely unless checkVersionNow asks for one.
		 */
		NEVER_CHECK,
		/**
		 * Automatic checks run only while NetworkCenter reports WIFI.
		 */
		CHECK_ONLY_WIFI,
		CHECK_ALWAYS,
	}
	
	public enum DownloadFilePolicy
	{
		NEVER_DOWNLOAD,
		/**
		 * Off wifi, an automatic download still proceeds when the current version is below
		 * criticalVersion, unless the ready file already reaches criticalVersion.
		 */
		DOWNLOAD_ONLY_WIFI,
		/**
		 * Automatic downloads never start off wifi, whatever the version gap.
		 */
		DOWNLOAD_ONLY_WIFI_FOREVER,
		DOWNLOAD_ALWAYS,
	}
	
	public interface IManualActionSink
	{
		/**
		 * Error codes passed to onManualActionEnd; 0 means the action ended without error.
		 */
		public static final int ERR_UNEXPECTED = -1;
		public static final int ERR_NET_ERROR = -2;
		public static final int ERR_FILE_ERROR = -3;
		
		public void onManualActionEnd(int _err);
		/**
		 * Called for every chunk written; the sizes count only the bytes of the current
		 * connection, so a resumed transfer restarts the count at 0, and the total is -1 when the
		 * server sends no length.
		 */
		public void onRequestProgress(int _totalSize, int _downloadedSize);
	}
	
	public interface IUpdaterWatcher
	{
		public void onNewVersion();
		public void onNewReadyFile();
	}
	
	
	// 1. instance
	// ============================================================
	public static UpdaterEngine createInstance(Context _context,
												double _currentVersion,
												String _cloudDescUrl,
												CheckVersionPolicy _checkPolicy,
												DownloadFilePolicy _downloadPolicy)
	{
		// The lock makes creation happen once even when threads race; a later call gets null and
		// must use getInstance.
		synchronized(msInstanceLock)
		{
			if (null != msInstance)
			{
				return null;
			}
			
			// Only the application context is kept, because the engine outlives any single
			// activity.
			msInstance = new UpdaterEngine(_context.getApplicationContext(),
											_currentVersion,
											_cloudDescUrl,
											_checkPolicy,
											_downloadPolicy);
			return msInstance;
		}
	}
	
	public static UpdaterEngine getInstance()
	{
		return msInstance;
	}
	
	
	// 2. public operate
	// ============================================================
	public void registerWatcher(IUpdaterWatcher _watcher)
	{
		// Inserting at index 0 means the most recently registered watcher is notified first; the
		// copy-on-write list lets the main thread iterate while others register.
		mWatcherList.add(0, _watcher);
	}
	
	public void unregisterWatcher(IUpdaterWatcher _watcher)
	{
		mWatcherList.remove(_watcher);
	}
	
	public boolean hasNewVersion()
	{
		// A description counts as new only when its likeVersion is above the running version, not
		// merely its cloudVersion.
		CloudDesc desc = doGetNewDesc();
		return (null != desc);
	}
	
	public VersionInfo getNewVersionInfo()
	{
		return makeVersionInfoBy(doGetNewDesc());
	}
	
	public boolean isNewVersionFileReady()
	{
		CloudDesc readyDesc = doGetReadyDesc();
		if (null == readyDesc)
		{
			return false;
		}
		
		CloudDesc newDesc = doGetNewDesc();
		if (null == newDesc)
		{
			return false;
		}
		
		// A ready file at or above the newest advertised cloudVersion means no newer download is
		// needed, e.g. ready 2.1 against cloud 2.1 gives true.
		return (readyDesc.cloudVersion >= newDesc.cloudVersion);
	}
	
	public boolean hasReadyFile()
	{
		return (null != doGetReadyDesc());
	}
	
	public VersionInfo getReadyFileVersionInfo()
	{
		return makeVersionInfoBy(doGetReadyDesc());
	}

	public boolean copyReadyFile(String _dest)
	{
		// Holding mLock keeps procDownloadingComplete from replacing the ready file during the
		// copy.
		synchronized(mLock)
		{
			if (!hasReadyFile())
			{
				return false;
			}
			
			return IoUtil.copyFile(mContext, READY_FILE_VPATH, _dest);
		}
	}

	public void checkVersionNow(IManualActionSink _sink)
	{
		synchronized(mLock)
		{
			if (null != _sink)
			{
				// The sink is answered once, by the next fireCloudVersionSinks, and is then
				// dropped from the list.
				mCloudVersionSinkList.add(_sink);
			}
			
			// A zero delay with the manual flag makes REFRESH_DESC_R skip the network, policy and
			// freshness gates on its next run.
			nextDescLoop(0, true, false, 0);
		}
	}
	
	public void cancelCheckVersionSink(IManualActionSink _sink)
	{
		synchronized(mLock)
		{
			if (null != _sink)
			{
				mCloudVersionSinkList.remove(_sink);
			}
		}
	}
	
	public void downloadNow(IManualActionSink _sink)
	{
		synchronized(mLock)
		{
			if (null != _sink)
			{
				mDownloadSinkList.add(_sink);
			}

			// With the manual flag, execDownloading ignores the download policy and network type
			// for this trigger.
			triggerDownload(0, true, false, 0);
		}
	}
	
	public void cancelDownloadSink(IManualActionSink _sink)
	{
		synchronized(mLock)
		{
			if (null != _sink)
			{
				mDownloadSinkList.remove(_sink);
			}
		}
	}

	
	// 3. private operate
	// ============================================================
	private CloudDesc doGetNewDesc()
	{
		if (null != mCloudDesc)
		{
			// Reads mCloudDesc without mLock; it relies on the field being swapped to a new object
			// rather than mutated, as procCloudDescResponse does.
			if (mCloudDesc.likeVersion > mCurrentVersion)
			{
				return mCloudDesc;
			}
		}
		return null;
	}
	
	private CloudDesc doGetReadyDesc()
	{
		if (null != mReadyDesc)
		{
			if (mReadyDesc.likeVersion > mCurrentVersion)
			{
				return mReadyDesc;
			}
		}
		return null;
	}
	
	private VersionInfo makeVersionInfoBy(CloudDesc _desc)
	{
		if (null == _desc)
		{
			return null;
		}
		
		VersionInfo info = new VersionInfo();
		
		info.version = _desc.cloudVersion;
		info.versionName = _desc.cloudVersionName;
		info.versionDescription = _desc.cloudVersionDescription;
		info.viewPageUrl = _desc.cloudViewPageUrl;
		info.fileDownloadUrl = _desc.cloudFileDownloadUrl;
		info.fileMD5 = _desc.cloudFileMD5;
		
		// Thresholds are checked from high to low, e.g. min 1.0, critical 1.5, like 2.0 with
		// current 1.2: 1.2 < 2.0 and 1.2 < 1.5 but 1.2 >= 1.0, giving CRITICAL.
		if (mCurrentVersion >= _desc.likeVersion)
		{
			info.currentVersionState = CurrentVersionState.NEWEST;
		}
		else if (mCurrentVersion >= _desc.criticalVersion)
		{
			info.currentVersionState = CurrentVersionState.OLD;
		}
		else if (mCurrentVersion >= _desc.minVersion)
		{
			info.currentVersionState = CurrentVersionState.CRITICAL;
		}
		else
		{
			info.currentVersionState = CurrentVersionState.OBSOLETE;
		}
		
		return info;
	}
	
	private void nextDescLoop(long _delay, boolean _manual, boolean _fireSinks, int _err)
	{
		synchronized(mLock)
		{
			// Sinks are fired before the manual flag is reset, so each pending caller hears how
			// the last check ended.
			if (_fireSinks)
			{
				fireCloudVersionSinks(_err);
			}
			
			// Every call overwrites the flag, so an automatic reschedule clears a pending manual
			// request.
			mCheckVersionManually = _manual;
			// A delay of -1 fires sinks and sets the flag without posting, which stops the loop
			// until something else schedules it.
			if (-1 != _delay)
			{
				mHandler.postDelayed(REFRESH_DESC_R, _delay);
			}
		}
	}
	
	private void procCloudDescResponse(HttpRespFd _respFd)
	{
		final int sc = HttpUtil.getHttpRespStatusCode(_respFd);
		// 304 means the stored ETag still matches, so only the timestamp is refreshed, pushing the
		// next real fetch out by a day.
		if (HttpURLConnection.HTTP_NOT_MODIFIED == sc)
		{
			// The timestamp goes on a copy, so readers that see mCloudDesc without the lock never
			// observe a half-updated object.
			mCloudDesc = cloneCloudDesc(mCloudDesc);
			mCloudDesc.timestamp = System.currentTimeMillis();
			
			storeCloudDesc(CLOUD_DESC_VPATH, mCloudDesc);
			
			nextDescLoop(DESC_DELAY_NORMAL, false, true, 0);
			return;
		}
		
		CloudDesc desc = null;
		if (HttpURLConnection.HTTP_OK == sc)
		{
			String content = HttpUtil.getHttpRespContent(_respFd, null);
			desc = parseCloudDesc(content);
			
			if (null != desc)
			{
				// The response header ETag replaces any etag the body carried, and it is sent back
				// as If-None-Match on the next check.
				desc.etag = HttpUtil.getHttpRespHeaderValueOf(_respFd, "ETag");
				desc.timestamp = System.currentTimeMillis();
			}
		}
		
		if (null != desc)
		{
			mCloudDesc = desc;
			
			storeCloudDesc(CLOUD_DESC_VPATH, mCloudDesc);
			
			// After a good description, the next check comes in 6 hours and a download attempt in
			// 20 seconds.
			nextDescLoop(DESC_DELAY_NORMAL, false, true, 0);
			
			triggerDownload(DOWNLOAD_DELAY_ATONCE, false, false, 0);
			
			if (null != mCloudDesc)
			{
				// Watchers hear of a new version only on a 200 with a parsed body, never on a 304.
				if (mCloudDesc.likeVersion > mCurrentVersion)
				{
					logger.info(String.format("new cloud version found: %f", mCloudDesc.cloudVersion));
					fireNewVersion();
				}
			}
		}
		else
		{
			// An unparsable body or any status other than 200 and 304 is reported as a network
			// error and retried after 30 minutes.
			nextDescLoop(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
		}
	}
	
	private CloudDesc loadCloudDesc(String _path)
	{
		// A missing or empty file yields null through parseCloudDesc's empty-text check.
		String content = IoUtil.readTextFromFile(mContext, _path, null);
		return parseCloudDesc(content);
	}
	
	private boolean storeCloudDesc(String _path, CloudDesc _desc)
	{
		String text = cloudDescToString(_desc);
		return IoUtil.writeTextIntoFile(mContext, _path, text, false, null);
	}

	/**
	 * Missing keys fall back to 0 or null, and malformed JSON is caught and yields null.
	 */
	private CloudDesc parseCloudDesc(String _text)
	{
		if (null == _text || 0 == _text.length())
		{
			return null;
		}
		
		try
		{
			JSONObject jobj = new JSONObject(_text);
			
			CloudDesc desc = new CloudDesc();
			
			desc.cloudVersion = jobj.optDouble("cloudVersion", 0);
			desc.cloudVersionName = jobj.optString("cloudVersionName", null);
			desc.cloudVersionDescription = jobj.optString("cloudVersionDescription", null);
			desc.minVersion = jobj.optDouble("minVersion", 0);
			desc.criticalVersion = jobj.optDouble("criticalVersion", 0);
			desc.likeVersion = jobj.optDouble("likeVersion", 0);
			desc.cloudViewPageUrl = jobj.optString("cloudViewPageUrl", null);
			desc.cloudFileDownloadUrl = jobj.optString("cloudFileDownloadUrl", null);
			desc.cloudFileMD5 = jobj.optString("cloudFileMD5", null);
			desc.etag = jobj.optString("etag", null);
			
			// A description without cloudVersion is treated as absent, so no version check treats
			// a 0 as real.
			if (0 == desc.cloudVersion)
			{
				return null;
			}
			
			if (0 == desc.likeVersion)
			{
				// likeVersion defaults to cloudVersion, e.g. cloudVersion 2.1 with no likeVersion
				// key makes likeVersion 2.1.
				desc.likeVersion = desc.cloudVersion;
			}
			
			return desc;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	private String cloudDescToString(CloudDesc _desc)
	{
		// A null description is written as an empty string, which loadCloudDesc later reads back
		// as null.
		if (null == _desc || 0 == _desc.cloudVersion)
		{
			return "";
		}
		
		try
		{
			JSONObject jobj = new JSONObject();
			
			jobj.put("cloudVersion", _desc.cloudVersion);
			jobj.put("cloudVersionName", _desc.cloudVersionName);
			jobj.put("cloudVersionDescription", _desc.cloudVersionDescription);
			jobj.put("minVersion", _desc.minVersion);
			jobj.put("criticalVersion", _desc.criticalVersion);
			jobj.put("likeVersion", _desc.likeVersion);
			jobj.put("cloudViewPageUrl", _desc.cloudViewPageUrl);
			jobj.put("cloudFileDownloadUrl", _desc.cloudFileDownloadUrl);
			jobj.put("cloudFileMD5", _desc.cloudFileMD5);
			jobj.put("etag", _desc.etag);
			
			return jobj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Copies every field, including etag and timestamp, into a new object; null passes through
	 * unchanged.
	 */
	private CloudDesc cloneCloudDesc(CloudDesc _desc)
	{
		if (null == _desc)
		{
			return _desc;
		}
		
		CloudDesc desc = new CloudDesc();
		
		desc.cloudVersion = _desc.cloudVersion;
		desc.cloudVersionName = _desc.cloudVersionName;
		desc.cloudVersionDescription = _desc.cloudVersionDescription;
		desc.minVersion = _desc.minVersion;
		desc.criticalVersion = _desc.criticalVersion;
		desc.likeVersion = _desc.likeVersion;
		desc.cloudViewPageUrl = _desc.cloudViewPageUrl;
		desc.cloudFileDownloadUrl = _desc.cloudFileDownloadUrl;
		desc.cloudFileMD5 = _desc.cloudFileMD5;
		desc.etag = _desc.etag;
		
		return desc;
	}	
	
	/**
	 * Same scheduling rules as nextDescLoop, with -1 meaning that no download attempt is posted.
	 */
	private void triggerDownload(final long _delay, final boolean _manual, final boolean _fireSinks, final int _err)
	{
		synchronized(mLock)
		{
			if (_fireSinks)
			{
				fireDownloadSinks(_err);
			}
			mDownloadManually = _manual;
			if (-1 != _delay)
			{
				mHandler.postDelayed(TRIGGER_DOWNLOAD_R, _delay);
			}
		}
	}
	
	private void execDownloading()
	{
		// A transfer already in progress is left alone, and no sink is fired here; the running
		// thread reports when it ends.
		if (null != mDownloadingThread)
		{
			return;
		}
		
		if (null == mDownloadingDesc
			|| null == mDownloadingDesc.cloudFileDownloadUrl
			|| 0 == mDownloadingDesc.cloudFileDownloadUrl.length())
		{
			// The delay is -1, so an unusable description stops the download loop and fails
			// pending sinks with ERR_UNEXPECTED.
			triggerDownload(-1, false, true, IManualActionSink.ERR_UNEXPECTED);
			return;
		}
		
		NetType nt = mNetworkCenter.getNetType();
		
		if (!mDownloadManually)
		{
			if (NetType.NONE == nt)
			{
				// Each automatic gate that refuses waits 4 hours, or until a network type change
				// triggers again.
				triggerDownload(DOWNLOAD_DELAY_LONG, false, false, 0);
				return;
			}
			
			if (DownloadFilePolicy.NEVER_DOWNLOAD == mDownloadPolicy)
			{
				triggerDownload(DOWNLOAD_DELAY_LONG, false, false, 0);
				return;
			}
			
			if (DownloadFilePolicy.DOWNLOAD_ONLY_WIFI_FOREVER == mDownloadPolicy)
			{
				if (NetType.WIFI != nt)
				{
					triggerDownload(DOWNLOAD_DELAY_LONG, false, false, 0);
					return;
				}
			}
		}
		
		// without wifi, only download when the current and ready versions are below criticalVersion
		if (!mDownloadManually)
		{
			if (DownloadFilePolicy.DOWNLOAD_ONLY_WIFI == mDownloadPolicy)
			{
				if (NetType.WIFI != nt)
				{
					// E.g. critical 1.5: current 1.6 waits; current 1.2 with ready 1.6 and target
					// 2.0 also waits, but current 1.2 with no ready file downloads off wifi.
					if (mCurrentVersion >= mDownloadingDesc.criticalVersion)
					{
						triggerDownload(DOWNLOAD_DELAY_LONG, false, false, 0);
						return;
					}
					else if (null != mReadyDesc
								&& mReadyDesc.cloudVersion < mDownloadingDesc.cloudVersion
								&& mReadyDesc.cloudVersion >= mDownloadingDesc.criticalVersion)
					{
						triggerDownload(DOWNLOAD_DELAY_LONG, false, false, 0);
						return;
					}
				}
			}
		}
		
		// The thread captures this object, so procDownloadingComplete can tell whether
		// mDownloadingDesc was replaced meanwhile.
		final CloudDesc thiz_downloadingDesc = mDownloadingDesc;
		
		mDownloadingThread = new Thread("UpdaterEngine downloading thread")
		{
			@Override
			public void run()
			{
				doDownloading(thiz_downloadingDesc);
				// Clearing under mLock lets the next execDownloading on the handler thread start a
				// new transfer.
				synchronized(mLock)
				{
					mDownloadingThread = null;
				}
			}
		};
		mDownloadingThread.start();
	}
	
	private void doDownloading(CloudDesc _downloadDesc)
	{
		// The file is written in 256-byte chunks, and every chunk triggers a progress post.
		final int BUFF_SIZE = 256;
		
		OutputStream os = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		
		try
		{
			// Append mode keeps the bytes from an earlier interrupted attempt so they can be
			// resumed.
			os = IoUtil.openFileOutputStream(mContext, DOWNLOADING_FILE_VPATH, true);
			if (null == os)
			{
				triggerDownload(DOWNLOAD_DELAY_RETRY, false, true, IManualActionSink.ERR_FILE_ERROR);
				return;
			}
			
			//downloading_file~ tail
			long length = new File(IoUtil.normalizePath(mContext, DOWNLOADING_FILE_VPATH)).length();
			
			//conn
			try
			{
				URL url = new URL(_downloadDesc.cloudFileDownloadUrl);
				conn = (HttpURLConnection)url.openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("Connection", "Keep-Alive");
				if (length > 0)
				{
					conn.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", length));
				}
				conn.connect();
			
				int code = conn.getResponseCode();
				// getResponseCode returns -1 when the reply is not valid HTTP.
				if (-1 == code)
				{
					triggerDownload(DOWNLOAD_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
					return;
				}
				
				// A 200 to a ranged request means the server sent the whole file, so the partial
				// file is truncated and written from the start.
				if (HttpURLConnection.HTTP_OK == code && length > 0)
				{
					LangUtil.closeObject(os);
					os = IoUtil.openFileOutputStream(mContext, DOWNLOADING_FILE_VPATH, false);
					if (null == os)
					{
						triggerDownload(DOWNLOAD_DELAY_RETRY, false, true, IManualActionSink.ERR_FILE_ERROR);
						return;
					}
					length = 0;
				}
				
				// Without a partial file, only a full 200 response is accepted.
				if (0 == length && HttpURLConnection.HTTP_OK != code)
				{
					triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
					return;
				}
				
				// When resuming, only 206 Partial Content may be appended; any other code would
				// corrupt the file.
				if (length > 0 && HttpURLConnection.HTTP_PARTIAL != code)
				{
					if (416 == code)
					{
						// range not satisfiable: restart the file from the beginning
						LangUtil.closeObject(os);
						os = IoUtil.openFileOutputStream(mContext, DOWNLOADING_FILE_VPATH, false);
					}
					// After a 416 the truncated file makes the retry start with no Range header.
					triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
					return;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				triggerDownload(DOWNLOAD_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
				return;
			}
			
			//download
			try
			{
				is = conn.getInputStream();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
				return;
			}
			
			try
			{
				// For a ranged response this is the remaining length, not the full file size.
				int total = conn.getContentLength();
				int current = 0;
				
				byte[] buff = new byte[BUFF_SIZE];
				int ret = 0;
				while(true)
				{
					ret = is.read(buff);
					if (-1 == ret)
					{
						break;
					}
					
					try
					{
						os.write(buff, 0, ret);
						current += ret;
						fireDonwloadProgress(total, current);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_FILE_ERROR);
						return;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_FILE_ERROR);
				return;
			}
			
			try
			{
				os.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_FILE_ERROR);
				return;
			}
		}
		finally
		{
			// Runs on every return path above, so streams close and the connection ends even on
			// failure.
			LangUtil.closeObject(os);
			LangUtil.closeObject(is);
			if (null != conn)
			{
				conn.disconnect();
			}
		}
		
		//complete
		procDownloadingComplete(_downloadDesc);
	}
	
	private void procDownloadingComplete(CloudDesc _downloadedDesc)
	{
		synchronized(mLock)
		{
			// A description replaced while the thread ran means this file belongs to a stale
			// target, so it is neither verified nor promoted.
			if (_downloadedDesc != mDownloadingDesc)
			{
				return;
			}
			
			if (null != _downloadedDesc.cloudFileMD5 && 0 != _downloadedDesc.cloudFileMD5.length())
			{
				String md5 = BytesUtil.bytesToHexString(IoUtil.calcMd5OfFile(mContext, DOWNLOADING_FILE_VPATH));
				// An empty computed hash skips the comparison, and the file is promoted
				// unverified.
				if (null != md5 && 0 != md5.length())
				{
					if (!md5.equalsIgnoreCase(_downloadedDesc.cloudFileMD5))
					{
						// On a mismatch the partial file is deleted, so the retry downloads from
						// byte 0 instead of resuming corrupt data.
						doClearDownloadingData();
						triggerDownload(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
						return;
					}
				}
			}
			
			// The in-memory ready description changes before the files move, all under mLock, so
			// copyReadyFile cannot run in between.
			mReadyDesc = mDownloadingDesc;
			moveFileForcely(DOWNLOADING_FILE_VPATH, READY_FILE_VPATH);
			moveFileForcely(DOWNLOADING_DESC_VPATH, READY_DESC_VPATH);
			
			logger.info(String.format("new ready: %f", mReadyDesc.cloudVersion));
			
			doClearDownloadingData();
			// Success fires the download sinks with 0 and posts nothing, ending the download loop
			// until a new description triggers it.
			triggerDownload(-1, false, true, 0);
			
			if (null != mReadyDesc)
			{
				if (mReadyDesc.likeVersion > mCurrentVersion)
				{
					fireNewReadyFile();
				}
			}
		}
	}
	
	private void doClearDownloadingData()
	{
		mDownloadingDesc = null;
		// Writes an empty description before deleting, so a failed delete still leaves nothing
		// that loads as a pending download.
		storeCloudDesc(DOWNLOADING_DESC_VPATH, null);
		deleteFileForcely(DOWNLOADING_DESC_VPATH);
		deleteFileForcely(DOWNLOADING_FILE_VPATH);
	}
	
	private boolean deleteFileForcely(String _path)
	{
		// A path that does not exist counts as deleted, and true is returned.
		if (new File(IoUtil.normalizePath(mContext, _path)).exists())
		{
			IoUtil.writeDataIntoFile(mContext, _path, null, false);
			return IoUtil.deletePath(mContext, _path);
		}
		return true;
	}
	
	// just as forcely move
	private boolean moveFileForcely(String _oldPath, String _newPath)
	{
		// The destination is cleared first so that renameTo does not fail on an existing file.
		deleteFileForcely(_newPath);
		
		if (new File(_oldPath).renameTo(new File(_newPath)))
		{
			return true;
		}
		
		// When rename fails, a copy followed by deleting the source gives the same end state;
		// false only if both fail.
		if (IoUtil.copyFile(mContext, _oldPath, _newPath))
		{
			deleteFileForcely(_oldPath);
			return true;
		}
		
		return false;
	}
	
	private void fireNewVersion()
	{
		// Posted to the main looper, so watchers always run on the main thread.
		mMainHandler.post(FIRE_NEW_VERSION_R);
	}
	
	private void fireNewReadyFile()
	{
		mMainHandler.post(FIRE_NEW_READY_FILE_R);
	}
	
	private void fireCloudVersionSinks(int _errCode)
	{
		doFireAndClearSinks(mCloudVersionSinkList, _errCode);
	}
	
	private void fireDownloadSinks(int _errCode)
	{
		doFireAndClearSinks(mDownloadSinkList, _errCode);
	}
	
	private void fireDonwloadProgress(final int _totalSize, final int _downloadedSize)
	{
		final ArrayList<IManualActionSink> copySinks;
		
		synchronized(mLock)
		{
			// Progress is a snapshot only; unlike doFireAndClearSinks it keeps the sinks
			// registered.
			if (null == mDownloadSinkList || mDownloadSinkList.isEmpty())
			{
				return;
			}
			
			// The snapshot is taken under mLock, and the callbacks run later on the main thread
			// without the lock.
			copySinks = new ArrayList<IManualActionSink>(mDownloadSinkList);
		}
		
		mMainHandler.post(new Runnable()
		{
			public void run()
			{
				for (IManualActionSink sink : copySinks)
				{
					sink.onRequestProgress(_totalSize, _downloadedSize);
				}
			}
		});
	}
	
	private void doFireAndClearSinks(ArrayList<IManualActionSink> _sinks, final int _err)
	{
		final ArrayList<IManualActionSink> x_sinks;
		
		synchronized(mLock)
		{
			if (null == _sinks || _sinks.isEmpty())
			{
				return;
			}
			
			// Copying then clearing under mLock makes each sink receive onManualActionEnd at most
			// once per registration.
			x_sinks = new ArrayList<IManualActionSink>(_sinks);
			_sinks.clear();
		}
		
		if (x_sinks.isEmpty())
		{
			return;
		}
		
		mMainHandler.post(new Runnable()
		{
			public void run()
			{
				for (IManualActionSink sink : x_sinks)
				{
					sink.onManualActionEnd(_err);
				}
			}
		});
	}
	
	
	// 4. internal defines
	// ============================================================
	private static class CloudDesc
	{
		double cloudVersion = 0;
		String cloudVersionName = null;
		String cloudVersionDescription = null;
		double minVersion = 0;
		double criticalVersion = 0;
		double likeVersion = 0;
		String cloudViewPageUrl = null;
		String cloudFileDownloadUrl = null;
		String cloudFileMD5 = null;
		
		String etag = null;
		/**
		 * Milliseconds from System.currentTimeMillis when the description was last confirmed;
		 * REFRESH_DESC_R uses it for the 24-hour freshness window.
		 */
		long timestamp = 0;
	}
	
	public static enum CurrentVersionState
	{
		NEWEST,		// >= likeVersion
		OLD,		// >= criticalVersion && < likeVersion
		CRITICAL,	// >= minVersion && < criticalVersion
		OBSOLETE,	// < minVersion
	}

	public static class VersionInfo
	{
		/**
		 * Copied from cloudVersion; currentVersionState compares the running version with the
		 * description's like, critical and min thresholds.
		 */
		public double version;
		public String versionName;
		public String versionDescription;
		public String viewPageUrl;
		public String fileDownloadUrl;
		public String fileMD5;
		public CurrentVersionState currentVersionState;
	}
	
	
	// 5. internal members
	// ============================================================
	// instance
	private UpdaterEngine(Context _context,
							double _currentVersion,
							String _cloudDescUrl,
							CheckVersionPolicy _checkPolicy,
							DownloadFilePolicy _downloadPolicy)
	{
		mContext = _context;
		mCurrentVersion = _currentVersion;
		mCloudDescUrl = _cloudDescUrl;
		mCheckPolicy = _checkPolicy;
		mDownloadPolicy = _downloadPolicy;
		mCheckVersionManually = false;
		mDownloadManually = false;
		
		// The handler thread must be started before getLooper, or there would be no looper to
		// build mHandler on.
		mNetworkCenter = NetworkCenter.getInstance(mContext);
		mMainHandler = new Handler(Looper.getMainLooper());
		mThread = new HandlerThread("UpdaterEngine thread");
		mThread.start();
		mHandler = new Handler(mThread.getLooper());
		
		// All three descriptions are restored from disk before any runnable is scheduled, so the
		// first runs see the persisted state.
		mCloudDesc = loadCloudDesc(CLOUD_DESC_VPATH);
		mDownloadingDesc = loadCloudDesc(DOWNLOADING_DESC_VPATH);
		mReadyDesc = loadCloudDesc(READY_DESC_VPATH);
		
		// drop a pending download that is not newer than the current or the ready version
		if (null != mDownloadingDesc)
		{
			boolean wiped = false;
			
			if (!wiped)
			{
				// E.g. a pending 2.0 download when 2.0 is already running is dropped.
				if (mDownloadingDesc.cloudVersion <= mCurrentVersion)
				{
					wiped = true;
				}
			}
			
			if (!wiped)
			{
				if (null != mReadyDesc && mDownloadingDesc.cloudVersion == mReadyDesc.cloudVersion)
				{
					wiped = true;
				}
			}
			
			if (wiped)
			{
				doClearDownloadingData();
			}
		}
		
		// Registered for the engine's lifetime; every network type change retries the download
		// after 20 seconds.
		mNetworkCenter.registerWatcher(NETWORK_WATCHER);
		
		// The first check runs after 5 seconds and the first download attempt after 20 seconds,
		// both automatic.
		nextDescLoop(DESC_DELAY_ATONCE, false, false, 0);
		triggerDownload(DOWNLOAD_DELAY_ATONCE, false, false, 0);
	}
	
	private static Object msInstanceLock = new Object();
	private static UpdaterEngine msInstance = null;
	private static final JLogger logger = JLogger.getLogger("UpdaterEngine");
	
	// defines
	private static final String MY_VDIR = "context-proc://.updater/";
	
	private static final String CLOUD_DESC_VPATH = MY_VDIR + "cloud_desc";
	private static final String DOWNLOADING_DESC_VPATH = MY_VDIR + "downloading_desc~";
	private static final String DOWNLOADING_FILE_VPATH = MY_VDIR + "downloading_file~";
	private static final String READY_DESC_VPATH = MY_VDIR + "ready_desc";
	private static final String READY_FILE_VPATH = MY_VDIR + "ready_file";
	
	private static final int CONNECT_TIMEOUT = 10*1000;
	private static final int READ_TIMEOUT = 15*1000;
	
	/**
	 * 24 hours: a stored description younger than this suppresses automatic fetches.
	 */
	private static final long CLOUD_DESC_EXPIRED_TIMESPAN = 24*60*60*1000;
	
	private static final long DESC_DELAY_ATONCE = 5*1000;
	/**
	 * 6 hours between checks after a successful or unchanged response.
	 */
	private static final long DESC_DELAY_NORMAL = 6*60*60*1000;
	/**
	 * 30 minutes after an error or a refusal by a gate.
	 */
	private static final long DESC_DELAY_RETRY = 30*60*1000;
	
	private static final long DOWNLOAD_DELAY_ATONCE = 20*1000;
	/**
	 * 4 hours when an automatic download is refused by a network or policy gate.
	 */
	private static final long DOWNLOAD_DELAY_LONG = 4*60*60*1000;
	/**
	 * 10 minutes after a file or connection failure.
	 */
	private static final long DOWNLOAD_DELAY_RETRY = 10*60*1000;
	
	// context and params
	private final Context mContext;
	private final double mCurrentVersion;
	private final String mCloudDescUrl;
	private final CheckVersionPolicy mCheckPolicy;
	private final DownloadFilePolicy mDownloadPolicy;
	
	// state control
	private Object mLock = new Object();
	/**
	 * Cloud is the last fetched description, downloading is the target in progress, and ready
	 * matches the promoted file; each mirrors a file under MY_VDIR.
	 */
	private CloudDesc mCloudDesc = null, mDownloadingDesc = null, mReadyDesc = null;
	private final NetworkCenter mNetworkCenter;
	private HandlerThread mThread = null;
	private Handler mHandler = null, mMainHandler = null;
	/**
	 * Non-null while a description request is in flight, which blocks another fetch and lets
	 * callbacks reject stale responses.
	 */
	private HttpRequester mDescRequester = null;
	private Thread mDownloadingThread = null;
	private boolean mCheckVersionManually = false;
	private boolean mDownloadManually = false;
	
	// sink
	private ArrayList<IManualActionSink> mCloudVersionSinkList = new ArrayList<IManualActionSink>();
	private ArrayList<IManualActionSink> mDownloadSinkList = new ArrayList<IManualActionSink>();
	
	// watcher
	private CopyOnWriteArrayList<IUpdaterWatcher> mWatcherList = new CopyOnWriteArrayList<IUpdaterWatcher>();
	
	// network watcher
	private final NetworkCenter.INetworkWatcher NETWORK_WATCHER = new NetworkCenter.INetworkWatcher()
	{
		public void onNetTypeChanged()
		{
			triggerDownload(DOWNLOAD_DELAY_ATONCE, false, false, 0);
		}
	};
	
	// request desc r
	private final Runnable REFRESH_DESC_R = new Runnable()
	{
		public void run()
		{
			synchronized(mLock)
			{
				// A request in flight returns without rescheduling; its callback schedules the
				// next run.
				if (null != mDescRequester)
				{
					return;
				}
				
				// Removes duplicate posts of this runnable, so only the timer set by the next
				// nextDescLoop remains.
				mHandler.removeCallbacks(this);
				
				NetType nt = mNetworkCenter.getNetType();
				
				if (!mCheckVersionManually && NetType.NONE == nt)
				{
					nextDescLoop(DESC_DELAY_RETRY, false, false, 0);
					return;
				}
				
				if (!mCheckVersionManually && CheckVersionPolicy.NEVER_CHECK == mCheckPolicy)
				{
					nextDescLoop(DESC_DELAY_RETRY, false, false, 0);
					return;
				}
				
				if (!mCheckVersionManually && CheckVersionPolicy.CHECK_ONLY_WIFI == mCheckPolicy)
				{
					if (NetType.WIFI != nt)
					{
						nextDescLoop(DESC_DELAY_RETRY, false, false, 0);
						return;
					}
				}
				
				if (!mCheckVersionManually && null != mCloudDesc)
				{
					long cur = System.currentTimeMillis();
					// The window is timestamp <= now < timestamp + 24h; a timestamp in the future,
					// e.g. after a clock change, counts as expired and forces a fetch.
					if (mCloudDesc.timestamp <= cur && mCloudDesc.timestamp + CLOUD_DESC_EXPIRED_TIMESPAN > cur)
					{
						nextDescLoop(DESC_DELAY_NORMAL, false, false, 0);
						return;
					}
				}
				
				final HttpRequester httpReq
					= new HttpRequester(mContext,
											UrlUtil.jointUrlParams(mCloudDescUrl,
																		new String[] {
																			"version=" + mCurrentVersion,
																			"pn=" + mContext.getPackageName()}));
				// Responses arrive on the updater thread, the same one that runs this runnable.
				httpReq.setSinkHandler(mHandler);
				if (null != mCloudDesc && null != mCloudDesc.etag && 0 != mCloudDesc.etag.length())
				{
					httpReq.addHeader("If-None-Match", mCloudDesc.etag);
				}
				mDescRequester = httpReq;
				httpReq.request(new IHttpRespSink()
				{
					public void onHttpResp(HttpRespFd _respFd)
					{
						synchronized(mLock)
						{
							// A response from a superseded requester is closed and ignored.
							if (mDescRequester != httpReq)
							{
								_respFd.close();
								return;
							}
							
							logger.info(String.format("cloud desc resp: %d", HttpUtil.getHttpRespStatusCode(_respFd)));
							procCloudDescResponse(_respFd);
							_respFd.close();
							
							mDescRequester = null;
						}
					}
					
					public void onHttpError(Exception _err)
					{
						synchronized(mLock)
						{
							if (mDescRequester != httpReq)
							{
								return;
							}

							logger.info("cloud desc error");
							// Fails pending check sinks with ERR_NET_ERROR and retries in 30
							// minutes.
							nextDescLoop(DESC_DELAY_RETRY, false, true, IManualActionSink.ERR_NET_ERROR);
							
							mDescRequester = null;
						}
					}
				});
			}
		}
	};
	
	// download r
	private final Runnable TRIGGER_DOWNLOAD_R = new Runnable()
	{
		public void run()
		{
			synchronized(mLock)
			{
				// Removes duplicate posts so that several triggers collapse into this single run.
				mHandler.removeCallbacks(this);
				
				// A pending target, including one restored from disk, is resumed before the cloud
				// description is looked at.
				if (null != mDownloadingDesc)
				{
					execDownloading();
					return;
				}
				
				if (null == mCloudDesc || mCloudDesc.cloudVersion <= mCurrentVersion)
				{
					// Nothing newer than the running version exists, so the loop stops and manual
					// callers get ERR_UNEXPECTED.
					triggerDownload(-1, false, true, IManualActionSink.ERR_UNEXPECTED);
					return;
				}
				
				if (null != mReadyDesc && mReadyDesc.cloudVersion == mCloudDesc.cloudVersion)
				{
					// The ready file already holds this cloud version, so callers are told it
					// succeeded without any download.
					triggerDownload(-1, false, true, 0);
					return;
				}
				
				if (null == mCloudDesc.cloudFileDownloadUrl || 0 == mCloudDesc.cloudFileDownloadUrl.length())
				{
					triggerDownload(-1, false, true, IManualActionSink.ERR_UNEXPECTED);
					return;
				}
				
				if (!mDownloadManually && mCurrentVersion >= mCloudDesc.likeVersion)
				{
					// Automatic runs do not download when the running version already reaches
					// likeVersion; pending sinks are left untouched.
					triggerDownload(-1, false, false, 0);
					return;
				}
				
				// a ready file that already reaches likeVersion is good enough
				if (!mDownloadManually && null != mReadyDesc
						&& mReadyDesc.cloudVersion < mCloudDesc.cloudVersion
						&& mReadyDesc.cloudVersion >= mCloudDesc.likeVersion)
				{
					triggerDownload(-1, false, false, 0);
					return;
				}
				
				// Old partial data is cleared so the new target starts from byte 0 and not on top
				// of another version's bytes.
				doClearDownloadingData();
				mDownloadingDesc = cloneCloudDesc(mCloudDesc);
				// The target is persisted before the transfer starts, so a restart resumes it
				// through the constructor and this runnable.
				storeCloudDesc(DOWNLOADING_DESC_VPATH, mDownloadingDesc);
				
				logger.info(String.format("need download: %f, '%s'", mDownloadingDesc.cloudVersion, mDownloadingDesc.cloudFileDownloadUrl));
				
				execDownloading();
			}
		}
	};
	
	// fire on main thread r
	private final Runnable FIRE_NEW_VERSION_R = new Runnable()
	{
		public void run()
		{
			// Removes queued duplicate posts, so bursts of new-version events reach watchers only
			// once.
			mMainHandler.removeCallbacks(this);
			
			for (IUpdaterWatcher watcher : mWatcherList)
			{
				watcher.onNewVersion();
			}
		}
	};
	private final Runnable FIRE_NEW_READY_FILE_R = new Runnable()
	{
		public void run()
		{
			// Removes queued duplicates in the same way for ready-file events.
			mMainHandler.removeCallbacks(this);
			
			for(IUpdaterWatcher watcher : mWatcherList)
			{
				watcher.onNewReadyFile();
			}
		}
	};

}
