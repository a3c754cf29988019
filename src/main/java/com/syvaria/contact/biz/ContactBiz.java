/*
 * Wraps contact storage behind a single process-wide instance that must be created with prepare
 * before getInstance returns anything but null. Reads go straight to ContactDb, while insert,
 * update and delete run under one lock and then schedule a change notification. Photos live in
 * three places: the full image as a file under the app's files directory, the cropped image in
 * ContactCropPhotoDb, and the cropped bytes also written into ContactDb. Changes from writes here
 * and from the database observer both post one shared Runnable to the main handler, which notifies
 * every registered watcher on that thread.
 */
package com.syvaria.contact.biz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.syvaria.common.AppEnv;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.common.util.BitmapUtil;
import com.syvaria.common.util.FileUtil;
import com.syvaria.contact.biz.db.ContactCropPhotoDb;
import com.syvaria.contact.biz.db.ContactDb;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.home.BuildInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 包含对通讯录的基本操作
 *
 */
public class ContactBiz {

    private Context mContext;
    /**
     * Volatile so the double-checked locking in prepare never exposes a half-built instance to
     * another thread.
     */
    private static volatile ContactBiz sInstance;
    private static final Object sInstanceLocker = new Object();
    private ContactCropPhotoDb mCropPhotoDb;
    private ContactDb mContactDb;
    /**
     * Serializes the three write methods so a write and its change notification are not
     * interleaved with another write from this class.
     */
    private Object mLocker = new Object();
    private List<ContactInfo> mContactCache;

    /**
     * 用于监听数据发送变化
     *
     */
    public static interface IContactBizWatcher {
        void onContactDataChanged();
    }

    /**
     * Database-side changes reuse the same coalesced main-thread notification as writes made
     * through this class.
     */
    private final Runnable _DB_CHANGED_OBSERVER = new Runnable() {
        public void run() {
            _fireOnContactDataChanged();
        }
    };

    /**
     * Only the first call creates the instance; later calls ignore their context.
     */
    public static void prepare(Context context) {
        if (null == sInstance) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new ContactBiz(context);
                }
            }
        }
    }

    public static ContactBiz getInstance() {
        return sInstance;
    }

    //私有构造函数，初始化数据库
    private ContactBiz(Context context) {
        mContext = context;
        mCropPhotoDb = new ContactCropPhotoDb(context);
        mContactDb = new ContactDb();
        // The callback sends a broadcast once the database reports it is ready, so listeners for
        // that action know contacts can be queried.
        mContactDb.open(context, new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.syvaria.family.contacts.ready");
                mContext.sendBroadcast(intent);
            }
        });
        mContactDb.registerChangedObserver(_DB_CHANGED_OBSERVER); //注册DB监听
    }

    public void reinit() {
        mContactDb.registerObserver();// 注册观察者
    }

    /**
     * 判断是否存在重复联系人
     */
    public boolean isExistContact(final String contactName,final PhoneNumberEx contactPhone) {
        return mContactDb.isExistContact(contactName,contactPhone);
    }

    /**
     * 通过电话号码PhoneNumberEx查找联系人
     *
     */
    public ContactInfo findOneContactByPhoneNumber(final PhoneNumberEx phone) {
        return mContactDb.queryOneContactByPhoneNumber(phone);
    }

    /**
     * 通过contactID查找
     */
    public ContactInfo findContactByContactId(final long contactId) {
        return mContactDb.queryContact(contactId);
    }

    /**
     * Drops later contacts whose name and phone numbers match an earlier one, keeping the first in
     * query order. A null or empty query result is returned unchanged.
     */
    public List<ContactInfo> getAllContactInfos() {
        List<ContactInfo> contactInfos = mContactDb.queryAllContacts();

        if (contactInfos == null || contactInfos.isEmpty()) {
            return contactInfos;
        }

        List<ContactInfo> returnInfos = new ArrayList<ContactInfo>();
        Set<String> cache = new HashSet<String>();

        for (ContactInfo info : contactInfos) {
            // Key is the name followed by each number with spaces removed and a leading +86
            // stripped, each ending in @; for "Ann" with "+86 138 0000" the key is "Ann1380000@".
            // Phone order matters, so the same numbers in a different order are not treated as
            // duplicates.
            StringBuilder contactKey = new StringBuilder(info.contactName);
            if (info.phoneList != null && !info.phoneList.isEmpty()) {
                for (ContactInfo.PhoneItem phoneItem : info.phoneList) {
                    String number = phoneItem.phoneNumberEx.number;
                    number = number.replace(" ", ""); // 去掉空格

                    if (number.startsWith("+86")) {
                        number = number.substring(3, number.length());
                    }

                    contactKey.append(number+"@");
                }
            }
            String contactKeyString = contactKey.toString();
            if (!cache.contains(contactKeyString)) {
                returnInfos.add(info);
                cache.add(contactKeyString);
            }
        }

        return returnInfos;
    }

    /**
     * 插入联系人
     */
    public boolean insertNewContact(final ContactInfo contact){
        synchronized (mLocker) {
            boolean r = mContactDb.insertNewContact(contact);
            // Notification is scheduled whether or not the insert succeeded.
            _fireOnContactDataChanged();
            return r;
        }
    }

    /**
     * 更新联系人
     */
    public boolean updateContact(final ContactInfo contact){
        synchronized (mLocker) {
            boolean r = mContactDb.updateContact(contact);
            _fireOnContactDataChanged();
            return r;
        }
    }

    /**
     * 删除联系人
     */
    public boolean deleteContacts(final List<Long> contactIds) {
        synchronized (mLocker) {
            boolean r = mContactDb.deleteContacts(contactIds);
            _fireOnContactDataChanged();
            return r;
        }
    }

    public void updateCache(){
        mContactDb.updateCache();
    }

    /**
     * 获取图片信息
     */
    public Bitmap getContactCropPhoto(long contactId) {
        Bitmap bitmap = BitmapUtil.getBitmapByBytes(mCropPhotoDb.getCropPhotoOf(contactId));
        if (null != bitmap && BuildInfo.ENABLE_USE_LOCAL_PHOTO) {//如果bitmap不为空，前提使用本地图片
            return bitmap;
        }
        return getContactPhoto(contactId, true);
    }

    /**
     * With local photos enabled, the file saved by saveContactPhoto is tried first and the
     * database stream only when that yields no bitmap.
     */
    public Bitmap getContactPhoto(long contactId, boolean preferHighres) {
        Bitmap bitmap = null;
        if (BuildInfo.ENABLE_USE_LOCAL_PHOTO) {
            bitmap = getContactPhoto(contactId);
            if (null == bitmap) {//如果在本地没有找到图片，则从数据中获取
                InputStream is = mContactDb.openContactPhotoInputStreamOf(contactId, preferHighres);
                bitmap = BitmapUtil.getBitmapByInputStream(is);
            }
        } else {
            InputStream is = mContactDb.openContactPhotoInputStreamOf(contactId, preferHighres);
            bitmap = BitmapUtil.getBitmapByInputStream(is);
        }
        return bitmap;
    }

    public long transformRawContactId(long contractId) {
        return mContactDb.transformRawContactId(contractId);
    }

    //获取头像流
    public InputStream getContactPhotoInputStream(long contactId, boolean preferHighres) {
        return mContactDb.openContactPhotoInputStreamOf(contactId, preferHighres);
    }

    //获取裁剪头像流
    public InputStream getCotnactCropPhotoInputStream(long contactId) {
        Bitmap bitmap = getContactCropPhoto(contactId);
        if (null != bitmap) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                return new ByteArrayInputStream(baos.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //删除头像
    public void deleteContactPhoto(long contactId) {
        deleteContactLocalPhoto(contactId);
        mCropPhotoDb.deleteCropPhotoOf(contactId);
        mContactDb.deleteContactPhotoOf(contactId);
    }

    /**
     *保存头像，需要传入原始头像和裁剪 过的头像
     * @param contactId
     * @param cropPhotoData
     * @param photoData
     */
    public void saveContactPhoto(long contactId, byte[] cropPhotoData, byte[] photoData) {
        // Any non-positive id or a missing or empty array makes the call do nothing, so no store
        // is left half-updated by bad input.
        if (contactId <= 0
                || null == cropPhotoData
                || cropPhotoData.length == 0
                || null == photoData
                || photoData.length == 0) {
            return;
        }

        // Old photos are cleared first; then the full image goes to the local file and the crop to
        // both the crop store and the contact database.
        deleteContactPhoto(contactId);
        saveContactLocalPhoto(contactId, photoData);
        mCropPhotoDb.insertCropPhotoOf(contactId, cropPhotoData);
        mContactDb.updateContactPhotoDataOf(contactId, cropPhotoData);
    }

    public List<Long> getContactPhoneIds(long contactId) {
        return mContactDb.getContactPhoneIds(contactId);
    }

    public List<Long> getContactPhoneIds(long contactId, String phoneNumber) {
        return mContactDb.getContactPhoneIds(contactId, phoneNumber);
    }

    private void saveContactLocalPhoto(long contactId, byte[] data) {
        FileUtil.writeFile(data, getContactPhotoLocalPath(contactId), false);
    }

    private Bitmap getContactPhoto(long contactId) {
        // Passes the screen width along with the file path to the bitmap loader.
        return BitmapUtil.getBitmapInLocale(getContactPhotoLocalPath(contactId),
                AndroidSystemUtil.getScreenWidth(mContext));
    }

    private void deleteContactLocalPhoto(long contactId) {
        FileUtil.delete(getContactPhotoLocalPath(contactId), null);
    }

    /**
     * The path depends only on the contact id, so save, load and delete all address the same file.
     */
    private String getContactPhotoLocalPath(long contactId) {
        return mContext.getFilesDir().getAbsolutePath() + "/" + "contactPhoto" + "/" + contactId;
    }
    
    
    private WatcherList<IContactBizWatcher> m_watchers = new WatcherList<ContactBiz.IContactBizWatcher>();

    public void registerWatcher(IContactBizWatcher watcher) {
        synchronized (m_watchers) {
            m_watchers.register(watcher);
        }
    }

    public void unregisterWatcher(IContactBizWatcher watcher) {
        synchronized (m_watchers) {
            m_watchers.unregister(watcher);
        }
    }

    /**
     * Each run first removes any further queued posts of itself, so a burst of changes is
     * delivered once: three posts queued before the first runs give one round of callbacks.
     * Watchers are called on the main handler's thread while holding the watcher lock.
     */
    private final Runnable _ON_CONTACT_DATA_CHANGED_R = new Runnable() {
        public void run() {
            AppEnv.mainHandler.removeCallbacks(this);
            synchronized (m_watchers) {
                for (Iterator<IContactBizWatcher> it = m_watchers.iterator(); it.hasNext();) {
                    IContactBizWatcher entry = it.next();
                    entry.onContactDataChanged();
                }
            }
        }
    };

    private void _fireOnContactDataChanged() {
        // Posting the same Runnable instance is what lets run cancel duplicates still waiting in
        // the queue.
        AppEnv.mainHandler.post(_ON_CONTACT_DATA_CHANGED_R);
    }
}
