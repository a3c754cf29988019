/*
 * Keeps a process-wide index of the device's images and videos, grouped for a gallery. initialize
 * builds three virtual groups (My Photos, Videos, Family Gallery) and a list of known directories.
 * loadGroups then reads every media row from the system gallery database: videos go to Videos,
 * images under a known directory go to My Photos, and any other image gets a group for its parent
 * folder, listed in the Other dir. Groups and their file lists live in mGroupMap and mGroups, each
 * guarded by its own lock object. Deletes update every affected group, and media-change events
 * schedule reload, which clears the index before initializing it again.
 */
package com.syvaria.gallery.biz.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.R;
import com.syvaria.gallery.biz.cache.ImageCache;
import com.syvaria.gallery.biz.db.SystemGalleryDbManager;
import com.syvaria.gallery.biz.manager.base.BaseDataManager;
import com.syvaria.gallery.biz.utils.FileUtil;
import com.syvaria.gallery.biz.utils.SyvariaStorage;
import com.syvaria.gallery.biz.utils.MediaFileUtil;
import com.syvaria.gallery.biz.utils.PreferenceUtil;
import com.syvaria.library.tools.StringUtil;
import com.syvaria.gallery.biz.vo.BaseMediaData;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.biz.vo.GroupDetail;
import com.syvaria.gallery.biz.vo.GroupDir;
import com.syvaria.gallery.biz.vo.GroupInfo;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.library.log.JLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class GalleryManager extends BaseDataManager {

	/**
	 * Directory key passed to GroupDetail.add when an image is filed into My Photos, which has no
	 * real folder of its own.
	 */
	public static final String MY_PHOTO_VIRTUAL_DIR = "com.syvaria.dir/myphotos";
	/**
	 * Directory key passed to GroupDetail.add for every video filed into the Videos group.
	 */
	public static final String VIDEO_VIRTUAL_DIR = "com.syvaria.dir/videos";
	/**
	 * Group names that isSameGroup and putGroup compare against Group.name to recognise the
	 * virtual and wallpaper groups.
	 */
	private static final String FAMILY_GALLERY_GROUP_NAME = "FamilyGallery";
	private static final String VIDEO_GROUP_NAME = "Videos";
	private static final String MY_PHOTO_GROUP_NAME = "MyPhotos";
	private static final String OTHER_GROUP_NAME = "Other";
	private static final String WALLPAPER_GROUP_NAME = "WallPaper";

	/**
	 * Maps each group to its file list. It is a ConcurrentHashMap, so remove can walk its keys
	 * while removeFromGroup deletes entries without a ConcurrentModificationException.
	 */
	private final Map<Group, GroupDetail> mGroupMap = new ConcurrentHashMap<Group, GroupDetail>();
	private final JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

	private static GalleryManager msInstance;
	/**
	 * Monitor for the lazy singleton in getInstance; the other byte[0] fields below serve the same
	 * role for the field named before them.
	 */
	private static final byte[] msInstanceLock = new byte[0];

	/**
	 * Groups whose deletions sweep every group in mGroupMap. loadGroups fills it with My Photos
	 * and Videos, and clear empties it.
	 */
	private final List<Group> mComplexGroups = new ArrayList<Group>();
	private final byte[] mComplexGroupsLock = new byte[0];
	private GroupInfo mVideoGi;
	private final byte[] mVideoGiLock = new byte[0];

	// 缓存所有Group
	private final List<Group> mGroups = new ArrayList<Group>();
	private final byte[] mGroupsLock = new byte[0];

	/**
	 * Milliseconds after a refresh during which onMediaChanged only records the time and starts no
	 * new reload.
	 */
	private static final int MIN_REFRESH_DELAY = 500;
	/**
	 * Time at which the last reload was scheduled; checkMediaChange compares it with
	 * mLastMediaChangedTime.
	 */
	private final AtomicLong mLastRefreshTime = new AtomicLong(0);
	private final AtomicLong mLastMediaChangedTime = new AtomicLong(0);

	/**
	 * Holds the per-folder groups that no known directory claimed. initialize gives it its name
	 * and title and registers it in mGroupDirs.
	 */
	private final GroupDir mOtherGroupDir = new GroupDir();
	private final byte[] mOtherGroupDirLock = new byte[0];
	private final List<GroupDir> mGroupDirs = new ArrayList<GroupDir>();
	private final byte[] mGroupDirsLock = new byte[0];

	private final byte[] mFamilyGalleryGiLock = new byte[0];
	private final byte[] mMyPhotoGiLock = new byte[0];

	private GroupInfo mFamilyGalleryGi;
	private GroupInfo mMyPhotoGi;

	/**
	 * Set true at the end of loadGroups and false by clear. initialize returns at once while it is
	 * set.
	 */
	private final AtomicBoolean mIsInit = new AtomicBoolean(false);

	public static GalleryManager getInstance() {
		synchronized (msInstanceLock) {
			if (null == msInstance) {
				msInstance = new GalleryManager();
			}
			return msInstance;
		}
	}

	private GalleryManager() {
	}

	/**
	 * Synchronized so two callers cannot both pass the isInitialized check and load twice.
	 */
	public synchronized void initialize() {
		if (isInitialized()) {
			return;
		}
		synchronized (mOtherGroupDirLock) {
			if (mOtherGroupDir != null) {
				mOtherGroupDir.name = OTHER_GROUP_NAME;
				mOtherGroupDir.title = AppHelper.getContext().getString(R.string.other);
			}
		}
		synchronized (mGroupDirsLock) {
			synchronized (mOtherGroupDirLock) {
				// The contains check keeps the Other dir listed at most once.
				if (mOtherGroupDir != null && !mGroupDirs.contains(mOtherGroupDir)) {
					mGroupDirs.add(mOtherGroupDir);
				}
			}
		}
		// Passing true replaces all three virtual groups with new, empty ones. clear leaves them
		// in place, so this step is what empties My Photos and Videos before the load fills them
		// again.
		initMainGroups(true);
		// Directories whose images are filed into My Photos. loadGroups tries them in this order
		// for each media file.
		List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
		// Camera
		{
			GroupInfo gi = new GroupInfo("Camera", AppHelper.getContext().getString(R.string.gallery_camera),
					File.separator + Environment.DIRECTORY_DCIM, GroupInfo.DirType.SUB);
			groupInfos.add(gi);
		}
		// Download
		{
			File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// A null public directory leaves dir null. addFile then rejects the empty head, so
			// this entry claims no file.
			String dir = f != null ? f.getAbsolutePath() : null;
			GroupInfo gi = new GroupInfo("Download", AppHelper.getContext()
					.getString(R.string.gallery_download), dir, GroupInfo.DirType.FULL);
			groupInfos.add(gi);
		}
		// Bluetooth
		{
			GroupInfo gi = new GroupInfo("Bluetooth", AppHelper.getContext().getString(
					R.string.gallery_bluetooth), SyvariaStorage.BLUETOOTH_DIR, GroupInfo.DirType.SUB);
			groupInfos.add(gi);
		}
		// Zoom
		{
			GroupInfo gi = new GroupInfo("Zoom", AppHelper.getContext().getString(
					R.string.gallery_magnifier), SyvariaStorage.MAGNIFIER_DIR, GroupInfo.DirType.SUB);
			groupInfos.add(gi);
		}
		// MicroMsg
		{
			GroupInfo gi = new GroupInfo("MicroMsg", AppHelper.getContext().getString(
					R.string.gallery_micromsg), SyvariaStorage.MICROMSG_DIR, GroupInfo.DirType.SUB);
			groupInfos.add(gi);
		}
		// MTXX
		{
			GroupInfo gi = new GroupInfo("MTXX", AppHelper.getContext().getString(R.string.gallery_mtxx),
					SyvariaStorage.MTXX_DIR, GroupInfo.DirType.SUB);
			groupInfos.add(gi);
		}
		// QQ
		{
			GroupInfo gi = new GroupInfo("QQ", AppHelper.getContext().getString(R.string.gallery_qq),
					SyvariaStorage.QQ_DIR, GroupInfo.DirType.SUB);
			groupInfos.add(gi);
		}
		// Pictures
		{
			File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String dir = f != null ? f.getAbsolutePath() : null;
			GroupInfo gi = new GroupInfo("Pictures", AppHelper.getContext()
					.getString(R.string.default_dir), dir, GroupInfo.DirType.FULL);
			groupInfos.add(gi);
		}
		// WallPaper
		if (SyvariaWallPaperManager.showDefaultWallpaper()) {
			GroupInfo gi = new GroupInfo(WALLPAPER_GROUP_NAME, AppHelper.getContext().getString(R.string.gallery_sys_wallpaper),
					"/system/etc/syvaria/wallpaper/", GroupInfo.DirType.FULL);
			groupInfos.add(gi);
		}

		loadGroups(groupInfos);
	}

	/**
	 * With flag false a group is built only when it is missing, which is what getMainGroups needs.
	 * With flag true all three are rebuilt. The gen methods take the same locks again, which Java
	 * monitors allow.
	 */
	private void initMainGroups(boolean flag) {
		{
			synchronized (mMyPhotoGiLock) {
				if (mMyPhotoGi == null) {
					genMyPhotosGroup();
				} else {
					if (flag) {
						genMyPhotosGroup();
					}
				}
			}
		}
		{
			synchronized (mVideoGiLock) {
				if (mVideoGi == null) {
					genMyVideosGroup();
				} else {
					if (flag) {
						genMyVideosGroup();
					}
				}
			}
		}
		{
			synchronized (mFamilyGalleryGiLock) {
				if (mFamilyGalleryGi == null) {
					genFamilyGalleryGroup();
				} else {
					if (flag) {
						genFamilyGalleryGroup();
					}
				}
			}
		}
	}

	private void genMyPhotosGroup() {
		synchronized (mMyPhotoGiLock) {
			mMyPhotoGi = new GroupInfo(MY_PHOTO_GROUP_NAME, AppHelper.getContext().getString(R.string.gallery_my_photo), null, GroupInfo.DirType.VIRTUAL);
		}
	}

	private void genMyVideosGroup() {
		synchronized (mVideoGiLock) {
			mVideoGi = new GroupInfo(VIDEO_GROUP_NAME, AppHelper.getContext().getString(R.string.gallery_my_videos), null, GroupInfo.DirType.VIRTUAL);
		}
	}

	private void genFamilyGalleryGroup() {
		synchronized (mFamilyGalleryGiLock) {
			mFamilyGalleryGi = new GroupInfo(FAMILY_GALLERY_GROUP_NAME, AppHelper.getContext().getString(R.string.gallery_family_album), null, GroupInfo.DirType.VIRTUAL);
		}
	}

	/**
	 * Needs mMyPhotoGi and mVideoGi already built, as initMainGroups does, because it writes into
	 * both and dereferences them when sorting.
	 */
	private void loadGroups(List<GroupInfo> groupInfos) {
		String externalDir = null;
		// externalDir is the fallback root for SUB entries, used only when getPaths returns null
		// or an empty list.
		if (SyvariaStorage.isExternalStorageMounted()) {
			externalDir = SyvariaStorage.getExternalStorageDirectory();
		}
		List<String> paths = SyvariaStorage.getPaths();

		List<Group> groups = new ArrayList<Group>();

		List<BaseMediaData> medias = SystemGalleryDbManager.getAllImageAndVideoData();

		for (BaseMediaData vo : medias) {
			if (!isSupportedFileType(vo.getData())) {
				continue;
			}

			boolean addToGroup = false;
			// The first GroupInfo that claims a file wins, so the order of groupInfos sets
			// precedence. DirType.SUB means gi.dir is relative and is tried under each storage root,
			// e.g. root + "/DCIM". DirType.FULL means gi.dir is an absolute path.
			for (GroupInfo gi : groupInfos) {
				if (gi.dirType == GroupInfo.DirType.SUB) {
					// 检查External Dir
					if (paths != null && paths.size() > 0) {
						for (String path : paths) {
							if (TextUtils.isEmpty(path)) {
								continue;
							}
							if (addFile(path + gi.dir, vo.getData(), gi.getGroupDetail())) {
								addToGroup = true;
								break;
							}
						}
						// Leaves the GroupInfo loop as well, so no later entry sees a file that is
						// already filed.
						if (addToGroup) {
							break;
						}
					} else {
						if (!TextUtils.isEmpty(externalDir)) {
							if (addFile(externalDir + gi.dir, vo.getData(), gi.getGroupDetail())) {
								addToGroup = true;
								break;
							}
						}
					}
				} else if (gi.dirType == GroupInfo.DirType.FULL) {
					if (addFile(gi.dir, vo.getData(), gi.getGroupDetail())) {
						addToGroup = true;
						break;
					}
				}
			}
			// The file is neither a claimed image nor a video handled by addFile, so it is filed
			// by parent folder or into Videos.
			if (!addToGroup) {
				addFileToOtherGroup(vo.getData(), groups);
			}
		}

		// append other group to other dir
		if (groups != null) {
			for (Group g : groups) {
				mOtherGroupDir.addGroup(g);
			}
		}
		// sort other group in other dir
		{
			List<Group> gls = mOtherGroupDir.getGroups();
			if (gls != null) {
				for (Group g : gls) {
					GroupDetail gd = mGroupMap.get(g);
					// Only details that hold files are sorted; a missing or empty detail is passed
					// over.
					if (gd == null || !(gd.getCount() > 0)) {
						continue;
					}
					gd.sort();
				}
			}
		}
		// sort my photos & my videos, put family gallery
		synchronized (mMyPhotoGiLock) {
			// putGroup keeps My Photos and Videos out of the Other dir by their names, and sorts
			// them again when non-empty.
			mMyPhotoGi.getGroupDetail().sort();
			putGroup(mMyPhotoGi.getGroup(), mMyPhotoGi.getGroupDetail());
		}
		synchronized (mVideoGiLock) {
			mVideoGi.getGroupDetail().sort();
			putGroup(mVideoGi.getGroup(), mVideoGi.getGroupDetail());
		}
		synchronized (mFamilyGalleryGiLock) {
			if (mFamilyGalleryGi != null) {
				putGroup(mFamilyGalleryGi.getGroup(), mFamilyGalleryGi.getGroupDetail());
			}
		}

		// remove treats these two groups as complex: deleting from either one sweeps every group
		// in the map.
		synchronized (mComplexGroupsLock) {
			mComplexGroups.add(mMyPhotoGi.getGroup());
			mComplexGroups.add(mVideoGi.getGroup());
		}

		// Set only once all groups are in place, and before the count report.
		mIsInit.set(true);

		reportMediaCount();
	}

	/**
	 * Registers g in mGroupMap and mGroups. g also goes into the Other dir unless its name is one
	 * of the three virtual groups, or the wallpaper group while ENABLE_DEFAULT_WALLPAPER is set.
	 * An empty detail is stored unsorted.
	 */
	private void putGroup(Group g, GroupDetail gd) {
		if (g == null || gd == null) {
			return;
		}
		if (gd.getCount() > 0) {
			gd.sort();
		}
		mGroupMap.put(g, gd);
		synchronized (mGroupsLock) {
			mGroups.add(g);
		}
		if (!StringUtil.equals(g.name, MY_PHOTO_GROUP_NAME) && !StringUtil.equals(g.name, VIDEO_GROUP_NAME)
				&& !StringUtil.equals(g.name, FAMILY_GALLERY_GROUP_NAME)) {
			if (SyvariaWallPaperManager.ENABLE_DEFAULT_WALLPAPER && StringUtil.equals(g.name, WALLPAPER_GROUP_NAME)) {
				// skip wallpaper group
			} else {
				synchronized (mOtherGroupDirLock) {
					mOtherGroupDir.addGroup(g);
				}
			}
		}
	}

	/**
	 * A null count, which means mGroupMap was empty, is reported as zero videos and zero images.
	 */
	private void reportMediaCount() {
		Pair<Integer, Integer> result = getMediaCount();
		int videoCount = 0;
		int imageCount = 0;
		if (result == null) {
			videoCount = 0;
			imageCount = 0;
		} else {
			videoCount = result.first;
			imageCount = result.second;
		}
		DataReportManager.getInstance().onGalleryLoaded(videoCount, imageCount);
	}

	/**
	 * @return Pair<videoCount, imageCount>
	 */
	private Pair<Integer, Integer> getMediaCount() {
		Collection<GroupDetail> gdList = mGroupMap.values();
		if (gdList != null && gdList.size() > 0) {
			int vCount = 0;
			int pCount = 0;
			for (GroupDetail gd : gdList) {
				List<File> files = gd.getAllFiles();
				if (files != null && !files.isEmpty()) {
					for(File file: files) {
						if(file == null || !file.exists()) {
							// 无效文件
							continue;
						}
						if(MediaFileUtil.isVideoFileType(file.getAbsolutePath())) {
							vCount ++;
						}else{
							pCount ++;
						}
					}
				}
			}
			return new Pair<Integer, Integer>(vCount, pCount);
		}
		return null;
	}

	public boolean isInitialized() {
		return mIsInit.get();
	}

	public List<File> getFilesOfGroup(Group group) {
		// Type 3 means all files, images and videos alike.
		return getFilesOfGroup(group, 3);
	}

	/**
	 * Returns null for a null or unknown group. Type 3 returns the detail's own list; 1 keeps
	 * images and 2 keeps videos through selectFile.
	 */
	public List<File> getFilesOfGroup(Group group, int type) {
		if (group == null) {
			return null;
		}

		GroupDetail gd = mGroupMap.get(group);
		if (gd == null) {
			return null;
		}

		List<File> result = gd.getAllFiles();
		if (type == 3) {
			return result;
		}
		return selectFile(result, type);
	}

	/**
	 * Paths that are not existing regular files are skipped. Example: /sdcard/Foo/a.jpg is filed
	 * under a group named /sdcard/Foo with title Foo.
	 */
	private void addFileToOtherGroup(String path, List<Group> groups) {
		File file = new File(path);
		if (!file.isFile() || !file.exists() || groups == null) {
			return;
		}
		if (MediaFileUtil.isVideoFileType(path)) {
			synchronized (mVideoGiLock) {
				mVideoGi.getGroupDetail().add(VIDEO_VIRTUAL_DIR, path);
			}
		} else {
			File parentFile = file.getParentFile();
			Group group = new Group();
			group.name = parentFile.getAbsolutePath();
			group.title = parentFile.getName();

			GroupDetail gd = mGroupMap.get(group);
			if (gd == null) {
				gd = new GroupDetail();
				mGroupMap.put(group, gd);
			}
			gd.add(new File(path));

			synchronized (mGroupsLock) {
				// The contains check keeps mGroups to one entry per folder group.
				if (!mGroups.contains(group)) {
					mGroups.add(group);
				}
			}
			// Added on every call, so the caller's list can repeat a folder.
			groups.add(group);
		}
	}

	/**
	 * Returns true when the file was taken. Any video goes to Videos once head and path are
	 * non-empty, whatever head is. An image is taken only when it lies under head, and then goes
	 * to My Photos. gd is only checked for null.
	 */
	private boolean addFile(String head, String path, GroupDetail gd) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(head) || gd == null) {
			return false;
		}

		if (MediaFileUtil.isVideoFileType(path)) {
			synchronized (mVideoGiLock) {
				mVideoGi.getGroupDetail().add(VIDEO_VIRTUAL_DIR, path);
			}
		} else {
			if (FileUtil.isUnder(head, path)) {
				synchronized (mMyPhotoGiLock) {
					mMyPhotoGi.getGroupDetail().add(MY_PHOTO_VIRTUAL_DIR, path);
				}
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns null for a null or empty list. For a type other than 1 or 2 the result is an empty
	 * list.
	 */
	private List<File> selectFile(List<File> files, int type) {
		if (null == files || files.size() == 0) {
			return null;
		}

		List<File> result = new ArrayList<File>();
		for (File f : files) {
			if (f == null) {
				continue;
			}
			if (type == 1) {
				if (MediaFileUtil.isImageFileType(f.getAbsolutePath())) {
					result.add(f);
				}
			} else if (type == 2) {
				if (MediaFileUtil.isVideoFileType(f.getAbsolutePath())) {
					result.add(f);
				}
			}
		}
		return result;
	}

	public List<Group> getGroups() {
		return getGroups(3);
	}

	/**
	 * Type 3 returns a copy of mGroups, so callers can iterate it while a load or delete changes
	 * the original.
	 */
	public List<Group> getGroups(int type) {
		if (type != 3) {
			return selectGroup(type, false);
		}
		synchronized (mGroupsLock) {
			return new ArrayList<Group>(mGroups);
		}
	}

	/**
	 * A group qualifies once any one of its files matches. For example, a folder with one video
	 * among twenty images appears for both type 1 and type 2. With excludeGroupDir set, groups
	 * held in a GroupDir are left out.
	 */
	private List<Group> selectGroup(int type, boolean excludeGroupDir) {
		synchronized (mGroupsLock) {
			if (null == mGroups) {
				return null;
			}
			List<Group> groups = new ArrayList<Group>();
			for (Group g : mGroups) {
				if (excludeGroupDir && isInGroupDir(g)) {
					continue;
				}
				GroupDetail detail = mGroupMap.get(g);
				if (detail == null || detail.getAllFiles() == null) {
					continue;
				}
				for (File f : detail.getAllFiles()) {
					if (f == null) {
						continue;
					}
					if (type == 1) {
						if (MediaFileUtil.isImageFileType(f.getAbsolutePath())) {
							groups.add(g);
							break;
						}
					} else if (type == 2) {
						if (MediaFileUtil.isVideoFileType(f.getAbsolutePath())) {
							groups.add(g);
							break;
						}
					}
				}
			}
			return groups;
		}
	}

	/**
	 * Picks a cover file for g. A GroupDir takes the first valid cover among its children, loading
	 * child covers along the way. My Photos and Videos first reuse a path saved in preferences,
	 * which is not checked. Otherwise g takes the first valid file in its detail, and for those
	 * two groups that path is saved for next time.
	 */
	public void loadTypical(Group g) {
		if (g == null) {
			return;
		}

		if (g instanceof GroupDir) {
			// type is GroupDir
			GroupDir gd = (GroupDir) g;
			List<Group> groups = gd.getGroups();
			if (groups == null || groups.size() <= 0) {
				return;
			}
			for (Group group : groups) {
				if (group == null) {
					continue;
				}
				// Checked before loadTypical, so a child that already has a valid cover is not
				// computed again.
				if (FileUtil.isValidFile(group.typical)) {
					gd.typical = group.typical;
					return;
				}
				loadTypical(group);
				if (FileUtil.isValidFile(group.typical)) {
					gd.typical = group.typical;
					return;
				}
			}
			return;
		}

		{
			String path = null;
			if (isMyPhotos(g)) {
				path = PreferenceUtil.getMyPhotoTypicalPath();
			} else if (isMyVideos(g)) {
				path = PreferenceUtil.getMyVideoTypicalPath();
			}
			if (!TextUtils.isEmpty(path)) {
				g.typical = new File(path);
				return;
			}
		}

		GroupDetail gd = mGroupMap.get(g);
		if (gd == null) {
			return;
		}

		List<File> files = gd.getAllFiles();
		if (files == null || files.size() <= 0) {
			return;
		}
		for (File file : files) {
			if (!FileUtil.isValidFile(file)) {
				continue;
			}
			g.typical = file;
			if (isMyPhotos(g)) {
				PreferenceUtil.setMyPhotoTypicalPath(file.getAbsolutePath());
			} else if (isMyVideos(g)) {
				PreferenceUtil.setMyVideoTypicalPath(file.getAbsolutePath());
			}
			break;
		}
	}

	/**
	 * Collects image and video files under dir, descending into every subdirectory. fastMode lifts
	 * the hidden-name check only for dir itself, because children go through the two-argument
	 * overload, which passes false. Example: reading /sdcard/.cache lists its files but skips
	 * /sdcard/.cache/.thumbs.
	 */
	private static void readFilesRecursively(File dir, ArrayList<File> resultFiles, boolean fastMode) {
		if (null == dir) {
			return;
		}
		if (!fastMode) {
			if (dir.getName().startsWith(".")) {
				return;
			}
		}
		if (dir.isFile()) {
			if (isSupportedFileType(dir.getAbsolutePath())) {
				resultFiles.add(dir);
			}
		}
		else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles gives null for an unreadable directory or an I/O error, and that is
			// treated as empty.
			if (isEmpty(files)) {
				return;
			}
			for (File file : files) {
				readFilesRecursively(file, resultFiles);
			}
		}
	}

	private static void readFilesRecursively(File dir, ArrayList<File> resultFiles) {
		readFilesRecursively(dir, resultFiles, false);
	}

	private static boolean isEmpty(File[] files) {
		if (null == files || files.length == 0) {
			return true;
		}
		return false;
	}

	private static boolean isSupportedFileType(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		if (MediaFileUtil.isImageFileType(filePath) || MediaFileUtil.isVideoFileType(filePath)) {
			return true;
		}
		return false;
	}

	/**
	 * Order: the file is removed from disk, then from the in-memory groups (which also calls
	 * onDataChanged), then from the system database, and last the cached images keyed by ii are
	 * evicted. file must be non-null, since its path is read first.
	 */
	public synchronized void delete(Group g, File file, List<ImageInfo> ii) {
		String path = file.getAbsolutePath();
		mLogger.debug("delete, path=" + path);

		FileUtil.deleteFile(path, null);

		remove(g, file);

		SystemGalleryDbManager.deleteFromDb(path);

		if (ii != null && ii.size() > 0) {
			for (ImageInfo vo : ii) {
				if (vo == null) {
					continue;
				}
				ImageCache.getInstance().remove(vo.getKey());
			}
		}
	}

	/**
	 * Deleting through My Photos or Videos sweeps every group in mGroupMap. Deleting through any
	 * other group touches that group and the complex groups only.
	 */
	private synchronized void remove(Group g, File file) {
		if (g == null || file == null) {
			return;
		}

		if (isComplexGroup(g)) {
			Set<Group> keys = mGroupMap.keySet();
			for (Group key : keys) {
				removeFromGroup(key, file);
			}
		} else {
			// 从指定Group删除
			removeFromGroup(g, file);

			// 从ComplexGroup删除
			synchronized (mComplexGroupsLock) {
				if (mComplexGroups != null) {
					for (Group key : mComplexGroups) {
						removeFromGroup(key, file);
					}
				}
			}
		}

		onDataChanged();
	}

	/**
	 * A detail left empty is dropped from mGroupMap, although the group stays in mGroups. If the
	 * deleted file was the cover, the cover is cleared so loadTypical picks another, and the same
	 * detail is stored again under g.
	 */
	private void removeFromGroup(Group g, File file) {
		if (g == null || file == null) {
			return;
		}
		GroupDetail gd = mGroupMap.get(g);
		if (gd == null) {
			return;
		}
		gd.remove(file);
		if (gd.getCount() <= 0) {
			mGroupMap.remove(g);
		} else {
			if (g.typical != null && g.typical.equals(file)) {
				g.typical = null;
				mGroupMap.put(g, gd);
			}
		}
	}

	/**
	 * Resets everything loadGroups builds except the three virtual GroupInfos, which initialize
	 * replaces. It also drops the saved covers for My Photos and Videos, so loadTypical picks them
	 * again from the new data.
	 */
	private void clear() {
		mGroupMap.clear();
		synchronized (mComplexGroupsLock) {
			if (mComplexGroups != null) {
				mComplexGroups.clear();
			}
		}
		synchronized (mGroupsLock) {
			if (mGroups != null) {
				mGroups.clear();
			}
		}
		synchronized (mGroupDirsLock) {
			if (mGroupDirs != null) {
				mGroupDirs.clear();
			}
		}
		synchronized (mOtherGroupDirLock) {
			if (mOtherGroupDir != null) {
				mOtherGroupDir.getGroups().clear();
			}
		}
		PreferenceUtil.clearMyPhotoTypicalPath();
		PreferenceUtil.clearMyVideoTypicalPath();

		mIsInit.set(false);
	}

	/**
	 * clear() must come first. It resets mIsInit, without which initialize() returns at once, and
	 * it empties mComplexGroups, mGroups and mGroupDirs so loadGroups does not add them twice, and
	 * the Other dir so a folder with no media left is not listed.
	 */
	public synchronized void reload() {
		mLogger.debug("reload enter");
		clear();
		initialize();
		onDataChanged();
	}

	/**
	 * Builds a throwaway group for the folder that holds filePath, kept outside mGroupMap. It
	 * holds every image and video under that folder, sorted. The folder itself is read even if its
	 * name is hidden, but hidden names below it are skipped.
	 */
	public static Pair<Group, List<File>> getTmpGroupFromPath(Context context, String filePath) {
		String fileDir = FileUtil.getFileDir(filePath);

		Group g = new Group();
		g.name = fileDir;
		g.title = context.getString(R.string.album);

		GroupDetail gd = new GroupDetail();
		ArrayList<File> files = new ArrayList<File>();
		boolean fastMode = true;
		readFilesRecursively(new File(fileDir), files, fastMode);
		gd.add(fileDir, files);
		/* sort */
		gd.sort();

		return new Pair<Group, List<File>>(g, gd.allFiles);
	}

	/**
	 * Runs the same scan as getTmpGroupFromPath, reading g.name as the folder path, which is how
	 * that method sets it. Returns null for a null group.
	 */
	public static List<File> getTmpGroupFiles(Group g) {
		if (g == null) {
			return null;
		}

		String directory = g.name;

		GroupDetail gd = new GroupDetail();
		ArrayList<File> files = new ArrayList<File>();
		boolean fastMode = true;
		readFilesRecursively(new File(directory), files, fastMode);
		gd.add(directory, files);
		/* sort */
		gd.sort();

		return gd.allFiles;
	}

	public Group getVideoGroup() {
		synchronized (mVideoGiLock) {
			if (mVideoGi == null) {
				return null;
			}
			return mVideoGi.getGroup();
		}
	}

	/**
	 * Matches with Group.equals against My Photos and Videos as loadGroups registered them.
	 */
	private boolean isComplexGroup(Group g) {
		if (g == null) {
			return false;
		}
		synchronized (mComplexGroupsLock) {
			if (mComplexGroups == null) {
				return false;
			}
			for (Group gg : mComplexGroups) {
				if (g.equals(gg)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 媒体文件变更：距上次刷新不足MIN_REFRESH_DELAY时只记录时间，否则在前台时刷新
	 **/
	public void onMediaChanged() {
		// A call within MIN_REFRESH_DELAY of the last refresh only records the change time and
		// leaves mLastRefreshTime as it is. When the app is not on top,
		// only the change time is kept for checkMediaChange to act on.
		mLogger.debug("onMediaChanged enter");

		mLastMediaChangedTime.set(System.currentTimeMillis());

		if (System.currentTimeMillis() - mLastRefreshTime.get() <= MIN_REFRESH_DELAY) {
			mLogger.debug("onMediaChanged less than refresh delay");
			return;
		}

		if (AppHelper.isTop()) {
			refreshData(0);
		}
	}

	/**
	 * Catches up on changes that onMediaChanged only recorded. Example: a refresh at t=10,000 and
	 * a change at 10,300 are within 500 ms, so the change is only stored. A later call here sees
	 * 10,300 > 10,000 and refreshes.
	 */
	public void checkMediaChange() {
		mLogger.debug(String.format("checkMediaChange enter, lastMediaChangedTime=%d， lastRefreshTime=%d", mLastMediaChangedTime.get(),
				mLastRefreshTime.get()));

		if (mLastMediaChangedTime.get() > mLastRefreshTime.get()) {
			// 媒体数据变化
			refreshData(0);
		}
	}

	/**
	 * Scheduled by refreshData; it reloads the singleton on the executor thread.
	 */
	static class MyRunnable implements Runnable {
		public long time;

		@Override
		public void run() {
			GalleryManager.getInstance().reload();
		}
	}

	/**
	 * mLastRefreshTime is set when the reload is scheduled, not when it ends. So onMediaChanged
	 * calls arriving within MIN_REFRESH_DELAY afterwards only store their timestamps, and
	 * checkMediaChange later compares those timestamps with this time.
	 */
	private void refreshData(long refreshDelay) {
		mLogger.debug("refreshData enter");

		MyRunnable runnable = new MyRunnable();
		mLastRefreshTime.set(System.currentTimeMillis());
		runnable.time = mLastRefreshTime.get();

		AppHelper.getExecutor().schedule(runnable, refreshDelay, TimeUnit.MILLISECONDS);
	}

	/**
	 * True when any registered GroupDir contains g; null dirs are skipped.
	 */
	public boolean isInGroupDir(Group g) {
		synchronized (mGroupDirsLock) {
			for (GroupDir gd : mGroupDirs) {
				if (gd == null) {
					continue;
				}
				if (gd.contains(g)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the shared list itself, not a copy. The lock covers only the read of the field.
	 */
	public List<GroupDir> getGroupDirs() {
		synchronized (mGroupDirsLock) {
			return mGroupDirs;
		}
	}

	/**
	 * Types 1 and 3 both get every dir. Any other type, such as 2 for videos, gets null.
	 */
	public List<GroupDir> getGroupDirs(int type) {
		if (type == 3) {
			return getGroupDirs();
		} else if (type == 1) {
			return getGroupDirs();
		} else {
			return null;
		}
	}

	/**
	 * Builds any missing virtual group first, without replacing the existing ones. Type 1 gives My
	 * Photos, type 2 gives Videos, and any other value gives all three.
	 */
	public List<Group> getMainGroups(int type) {
		List<Group> groups = new ArrayList<Group>();
		initMainGroups(false);
		if (type == 1) {
			synchronized (mMyPhotoGiLock) {
				if (mMyPhotoGi != null) {
					groups.add(mMyPhotoGi.getGroup());
				}
			}
		} else if (type == 2) {
			synchronized (mVideoGiLock) {
				if (mVideoGi != null) {
					groups.add(mVideoGi.getGroup());
				}
			}
		} else {
			synchronized (mMyPhotoGiLock) {
				if (mMyPhotoGi != null) {
					groups.add(mMyPhotoGi.getGroup());
				}
			}
			synchronized (mVideoGiLock) {
				if (mVideoGi != null) {
					groups.add(mVideoGi.getGroup());
				}
			}
			synchronized (mFamilyGalleryGiLock) {
				if (mFamilyGalleryGi != null) {
					groups.add(mFamilyGalleryGi.getGroup());
				}
			}
		}
		return groups;
	}

	public static boolean isFamilyGallery(Group group) {
		return isSameGroup(group, FAMILY_GALLERY_GROUP_NAME);
	}

	public static boolean isMyPhotos(Group group) {
		return isSameGroup(group, MY_PHOTO_GROUP_NAME);
	}

	public static boolean isMyVideos(Group group) {
		return isSameGroup(group, VIDEO_GROUP_NAME);
	}

	/**
	 * Always false while ENABLE_DEFAULT_WALLPAPER is off, even for a group named WallPaper.
	 */
	public static boolean isSystemWallPaper(Group g) {
		if (!SyvariaWallPaperManager.ENABLE_DEFAULT_WALLPAPER) {
			return false;
		}
		return isSameGroup(g, WALLPAPER_GROUP_NAME);
	}

	/**
	 * False for a null group or an empty name; otherwise compares group.name with groupName.
	 */
	private static boolean isSameGroup(Group group, String groupName) {
		if (group == null || TextUtils.isEmpty(groupName)) {
			return false;
		}
		return StringUtil.equals(group.name, groupName);
	}

	/**
	 * Returns the live dir that loadGroups and putGroup fill, not a copy.
	 */
	public GroupDir getOtherGroupDir() {
		return mOtherGroupDir;
	}

	/**
	 * Empties the image cache and every group. isInitialized is false afterwards, so the next
	 * initialize loads again.
	 */
	public synchronized void release() {
		ImageCache.getInstance().clear();
		clear();
	}
}
