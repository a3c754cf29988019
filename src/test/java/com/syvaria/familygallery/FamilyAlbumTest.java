package com.syvaria.familygallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.account.ui.PhoneNumberActivity;
import com.syvaria.account.ui.UseSyvariaAccountActivity;
import com.syvaria.account.ui.VerifyCodeActivity;
import com.syvaria.familygallery.biz.ElderPushBiz;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.gallery.MediaStoreProvider;
import com.syvaria.gallery.biz.familygallery.FamilyGalleryManager;
import com.syvaria.gallery.biz.familygallery.FamilyGalleryService;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.ec.FamilyAlbumApplication;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.manager.AlbumManager;
import com.syvaria.familygallery.ec.manager.PushMsgManager;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.service.FamilyAlbumService;
import com.syvaria.familygallery.ec.service.FamilyAlbumServiceV2;
import com.syvaria.familygallery.ec.ui.AlbumListActivity;
import com.syvaria.familygallery.ec.ui.AlbumMemberActivity;
import com.syvaria.familygallery.ec.ui.FamilyAlbumActivity;
import com.syvaria.familygallery.ec.ui.FamilyAlbumFristActivity;
import com.syvaria.familygallery.ec.ui.JoinAlbumActivity;
import com.syvaria.familygallery.ec.ui.LocalPhotoActivity;
import com.syvaria.familygallery.ec.ui.PhotoManagerActivity;
import com.syvaria.familygallery.foundation.IUploadSink;
import com.syvaria.familygallery.foundation.PhotoUploader;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.push.SyvariaMsgAdapter;
import com.syvaria.push.SyvariaPushService;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The family album (":familygallery") against its server's replacement (stubs/backends/gallery.js):
 * login through the user center's sign-in and code, albums, the timeline with a photo taken,
 * uploaded, opened and deleted, joining by invite code, members and the service that tells other
 * apps the new photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FamilyAlbumApplication.class)
public class FamilyAlbumTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.FILES.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static <T extends ProtResultModel> T call(java.util.function.Consumer<IAsyncCallback<T>> request) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        request.accept(new IAsyncCallback<T>() {
            public void onResult(T value) {
                result.set(value);
            }
        });
        return await(result::get);
    }

    /** Logs in with the user center's code as AlbumInitProcessor does, and syncs the albums. */
    private List<AlbumVO> login(String code) throws Exception {
        // as the entry screen does before the album's init
        AppConfig.getInstance().setGalleryEtag(null);
        AppConfig.getInstance().setGalleryMembersEtag(null);
        assertEquals(1, call(cb -> GalleryBiz.getInstance().asyncValidUserCode(code, cb)).status);
        assertEquals(1, call(cb -> UserBiz.getInstance().asyncGetLoginUserInfo(cb)).status);
        return syncAlbums();
    }

    private List<AlbumVO> syncAlbums() throws Exception {
        call(cb -> GalleryBiz.getInstance().asyncGetGalleryList(cb));
        final AtomicReference<List<AlbumVO>> albums = new AtomicReference<List<AlbumVO>>();
        AlbumManager.getInstance().obtainAlbumList(false, new AlbumEngineCallback<AlbumVO>() {
            public void onResult(int status, List<AlbumVO> list) {
                albums.set(list);
            }
        });
        return await(albums::get);
    }

    /** Another user of the album server, seeded by its test endpoint: {user, galleryId, inviteCode}. */
    private static JSONObject seedUser(String code, String mobile, String name) throws Exception {
        return new JSONObject(http("/admin/user", "code=" + code + "&mobile=" + mobile + "&nickName=" + name + "&type=1", null));
    }

    private static String http(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://familyalbum.example" + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return body;
    }

    private static String sessionOf(String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://familyalbum.example/gallery/valid").openConnection();
        c.setRequestProperty("Auth-Code", code);
        c.getInputStream().close();
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** The view showing the text, or the row of a list (laid out or not yet) that shows it. */
    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (findByText(row, text) != null) return row;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findByText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void clickInLatestDialog(String text) throws Exception {
        View found = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null ? null : findByText(d.getWindow().getDecorView(), text);
        });
        assertNotNull("no \"" + text + "\" in a dialog", found);
        View v = found;
        // a menu row listens for the click, not its text
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The account's screens answer the album's request as a user signs in there by SMS code. */
    private Intent signInAtTheAccount(Intent useAccount) throws Exception {
        com.syvaria.account.biz.AppHelper.init(app);
        String phone = "137" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        UseSyvariaAccountActivity use = Robolectric.buildActivity(UseSyvariaAccountActivity.class, new Intent(useAccount)).setup().get();
        use.onLogin(null);
        ShadowActivity.IntentForResult toNumber = shadowOf(use).getNextStartedActivityForResult();
        PhoneNumberActivity number = Robolectric.buildActivity(PhoneNumberActivity.class, toNumber.intent).setup().get();
        ((EditText) number.findViewById(com.syvaria.account.R.id.et_phone)).setText(phone);
        number.onNext(null);
        ShadowActivity.IntentForResult toCode = await(() -> shadowOf(number).getNextStartedActivityForResult());
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, toCode.intent).setup().get();
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile("(\\d{6})").matcher(new String(
                new URL("http://usercenter.example/sms/outbox?tel=" + phone).openStream().readAllBytes(), "UTF-8"));
        assertTrue(sms.find());
        ((EditText) verify.findViewById(com.syvaria.account.R.id.et_code)).setText(sms.group(1));
        verify.onNext(null);
        assertNotNull(await(verify::isFinishing));
        shadowOf(number).receiveResult(toCode.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        shadowOf(use).receiveResult(toNumber.intent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
        assertTrue(use.isFinishing());
        while (shadowOf(use).getNextStartedActivity() != null) {
            // the account's screens started before
        }
        return shadowOf(use).getResultIntent();
    }

    @Test
    public void entryLogsInThroughUserCenterAndListsTheAlbum() throws Exception {
        UserBiz.getInstance().logout();
        FamilyAlbumFristActivity first = Robolectric.buildActivity(FamilyAlbumFristActivity.class).setup().get();
        first.findViewById(R.id.layout_enter).performClick();
        ShadowActivity.IntentForResult login = shadowOf(first).getNextStartedActivityForResult();
        assertEquals("com.syvaria.account.intent.action.USE_ACCOUNT", login.intent.getAction());

        shadowOf(first).receiveResult(login.intent, Activity.RESULT_OK, signInAtTheAccount(login.intent));
        Intent next = await(() -> {
            Intent i = shadowOf(first).getNextStartedActivity();
            return i != null && i.getComponent() != null ? i : null;
        });
        assertEquals(AlbumListActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(UserBiz.getInstance().getLoginUser());

        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, next).setup().get();
        ListView lv = list.findViewById(R.id.lv_album_list);
        assertNotNull(await(() -> lv.getAdapter().getCount() == 1));
        assertEquals("快乐一家人", ((AlbumVO) lv.getAdapter().getItem(0)).getName());
    }

    @Test
    public void photoTakenWithCameraIsUploadedShownAndDeleted() throws Exception {
        String code = "code-" + UUID.randomUUID();
        AlbumVO album = login(code).get(0);
        Intent intent = new Intent(app, LocalPhotoActivity.class).putExtra("album", album);
        LocalPhotoActivity pick = Robolectric.buildActivity(LocalPhotoActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult camera = await(() -> {
            View tile = ((android.widget.GridView) pick.findViewById(R.id.gv_local_photo_photo)).getChildAt(0);
            if (tile != null) tile.performClick();
            return shadowOf(pick).getNextStartedActivityForResult();
        });
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = MediaStoreProvider.FILES.get(Integer.parseInt(output.getLastPathSegment()) - 1);
        shot.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(shot);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        FamilyAlbumActivity timeline = Robolectric.buildActivity(FamilyAlbumActivity.class,
                new Intent(app, FamilyAlbumActivity.class).putExtra("album", album)).setup().get();
        assertNotNull("uploaded photo in the timeline", await(() -> {
            List<?> photos = GalleryBiz.getInstance().getAllPhotoInfo(album.getGalleryId());
            return photos != null && photos.size() == 1 && !timeline.isFinishing();
        }));

        // the timeline's requests for newer and older photos find none: the photo stays and opens
        ListView groups = ((PullToRefreshListView) timeline.findViewById(R.id.lv_photo_group)).getRefreshableView();
        String none = timeline.getString(R.string.none_more_photo_hint_info);
        assertNotNull(none, await(() -> ShadowToast.getLatestToast() != null && findByText(ShadowToast.getLatestToast().getView(), none) != null));
        assertEquals(1, groups.getAdapter().getCount());
        GridView photos = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gv_photos);
        photos.getAdapter().getView(0, null, photos).performClick();
        Intent checkIntent = shadowOf(timeline).getNextStartedActivity();
        Activity check = Robolectric.buildActivity(com.syvaria.familygallery.ec.ui.CheckPhotoActivity.class, checkIntent).setup().get();
        check.findViewById(R.id.ibtn_menu).performClick();
        clickInLatestDialog("删除");
        clickInLatestDialog("删除");
        String cookie = sessionOf(code);
        assertNotNull("deleted on the server", await(() -> !http("/gallery/photos?galleryId=" + album.getGalleryId()
                + "&count=30", null, cookie).contains("photoId")));
    }

    @Test
    public void md5OfAnUploadedPhotoKeepsItsLeadingZero() throws Exception {
        File f = new File(app.getCacheDir(), "md5.jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write("photo57".getBytes("UTF-8"));
        out.close();
        // the album server names a photo by the hex MD5 of its bytes, 32 characters
        assertEquals("014ddd9cf3abe9cb6cd131ce83235234", com.syvaria.familygallery.utils.FileUtil.getMd5ByFile(f));
    }

    @Test
    public void aesSealsTwoEqualBlocksOfATextDifferently() throws Exception {
        com.syvaria.familygallery.utils.EncrypAES aes = new com.syvaria.familygallery.utils.EncrypAES("family");
        String text = "0123456789abcdef0123456789abcdef";
        byte[] sealed = aes.encrytor(text.getBytes("UTF-8"));
        assertTrue(!java.util.Arrays.equals(java.util.Arrays.copyOfRange(sealed, 0, 16), java.util.Arrays.copyOfRange(sealed, 16, 32)));
        assertEquals(text, new String(aes.decryptor(sealed), "UTF-8"));
    }

    @Test
    public void uploadGoesOnAfterAPhotoThatFailsAtOnce() throws Exception {
        // the main thread runs the failure of an unreadable photo before the upload thread waits
        IApplication real = AppEnv.app;
        AppEnv.app = (IApplication) java.lang.reflect.Proxy.newProxyInstance(IApplication.class.getClassLoader(), new Class<?>[] { IApplication.class },
                (proxy, m, args) -> {
                    if (!m.getName().equals("runOnMainThread") || args.length != 1) return m.invoke(real, args);
                    ((Runnable) args[0]).run();
                    return null;
                });
        try {
            final AtomicReference<Integer> done = new AtomicReference<Integer>();
            new com.syvaria.familygallery.ec.engine.SingleThreadUpload().uploadPhoto(AlbumVO.custom().setGalleryId(1).build(),
                    "{\"paths\":[\"/none/1.jpg\"]}", r -> {
                        if (r.getStatus() == com.syvaria.familygallery.ec.model.UploadResult.TASK_COMPLETE) done.set(r.getTotalSize());
                    });
            assertNotNull("the queue finished", await(done::get));
        } finally {
            AppEnv.app = real;
        }
    }

    @Test
    public void photoManagerDeletesChosenPhotosOneAfterTheOther() throws Exception {
        String code = "code-" + UUID.randomUUID();
        AlbumVO album = login(code).get(0);
        for (String name : new String[] { "first.jpg", "second.jpg" }) {
            final AtomicReference<Integer> uploaded = new AtomicReference<Integer>();
            PhotoUploader.getInstance().upload(album.getGalleryId(), photo(name).getAbsolutePath(), new IUploadSink() {
                public void onCompleted(int errorCode) {
                    uploaded.set(errorCode);
                }

                public void onProgress(int offset, int total) {
                }
            });
            assertEquals(Integer.valueOf(IUploadSink.ERROR_OK), await(uploaded::get));
        }
        PhotoManagerActivity manager = Robolectric.buildActivity(PhotoManagerActivity.class,
                new Intent(app, PhotoManagerActivity.class).putExtra("album", album)).setup().get();
        GridView grid = ((PullToRefreshGridView) manager.findViewById(R.id.prg_photo_manager_photos)).getRefreshableView();
        String cookie = sessionOf(code);
        assertNotNull(await(() -> grid.getAdapter().getCount() >= 2));
        manager.getRightMenu().performClick();
        // the menu's first row: choose photos to delete
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 0, 0);
        // each photo in turn: chosen, confirmed and deleted on the server
        for (int left = 1; left >= 0; left--) {
            final int photos = left;
            assertNotNull(await(() -> grid.getAdapter().getItem(photos) != null && grid.getAdapter().getItem(photos + 1) == null));
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.fl_photo_manager_item_root_layout).performClick();
            manager.findViewById(R.id.btn_photo_manager_confirm).performClick();
            clickInLatestDialog(manager.getString(android.R.string.ok));
            assertNotNull(await(() -> http("/gallery/photos?galleryId=" + album.getGalleryId() + "&count=30", null, cookie)
                    .split("photoId", -1).length - 1 == photos));
        }
    }

    @Test
    public void joiningByInviteCodeAddsTheAlbumAndItsMembers() throws Exception {
        login("code-" + UUID.randomUUID());
        JSONObject daughter = seedUser("code-" + UUID.randomUUID(), "13800000002", "daughter");
        JoinAlbumActivity join = Robolectric.buildActivity(JoinAlbumActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.et_join_album_invite_code)).setText(daughter.getString("inviteCode"));
        join.findViewById(R.id.btn_join_album_confirm).performClick();
        assertNotNull(await(join::isFinishing));
        assertEquals(10004, shadowOf(join).getResultCode());

        List<AlbumVO> albums = syncAlbums();
        assertEquals(2, albums.size());
        AlbumVO joined = albums.get(0).getGalleryId() == daughter.getLong("galleryId") ? albums.get(0) : albums.get(1);
        AlbumMemberActivity members = Robolectric.buildActivity(AlbumMemberActivity.class,
                new Intent(app, AlbumMemberActivity.class).putExtra("album", joined)).setup().get();
        ListView lv = members.findViewById(R.id.lv_album_member_member);
        assertNotNull(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
    }

    /** A photo file of the phone. */
    private File photo(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF000000 | name.hashCode());
        FileOutputStream out = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Another member uploads a photo into the album, in the protocol's three steps. */
    private static void uploadAs(String cookie, long galleryId, byte[] jpeg) throws Exception {
        String md5 = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(jpeg)).toString(16);
        md5 = String.format("%32s", md5).replace(' ', '0');
        HttpURLConnection c = (HttpURLConnection) new URL("http://familyalbum.example/gallery/photo/upload").openConnection();
        c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\n\r\n").getBytes("UTF-8"));
        out.write(jpeg);
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        out.close();
        c.getInputStream().close();
        http("/gallery/photo/upload2?md5=" + md5 + "&param=" + java.net.URLEncoder.encode("{\"galleryid\":" + galleryId + "}", "UTF-8"), null, cookie);
    }

    @Test
    public void albumServicesGiveTheGalleryTheNewestPhotoAndTheNewPhotoCount() throws Exception {
        AlbumVO album = login("code-" + UUID.randomUUID()).get(0);
        final AtomicReference<Integer> uploaded = new AtomicReference<Integer>();
        PhotoUploader.getInstance().upload(album.getGalleryId(), photo("mine.jpg").getAbsolutePath(), new IUploadSink() {
            public void onCompleted(int errorCode) {
                uploaded.set(errorCode);
            }

            public void onProgress(int offset, int total) {
            }
        });
        assertEquals(Integer.valueOf(IUploadSink.ERROR_OK), await(uploaded::get));
        call(cb -> GalleryBiz.getInstance().asyncGetPhotos(album.getGalleryId(), true, cb));

        // the services as another app binds them, answered by the gallery's client
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(FamilyAlbumService.class, FamilyAlbumServiceV2.class)) {
            String action = service == FamilyAlbumService.class ? FamilyGalleryService.INTENT_ACTION_FAMILY_GALLERY
                    : FamilyGalleryService.INTENT_ACTION_FAMILY_GALLERY_V2;
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(app.getPackageName()),
                    new android.content.ComponentName(app, service), Robolectric.buildService(service).create().get().onBind(new Intent(action)));
        }
        com.syvaria.gallery.biz.AppHelper.init(app);
        final AtomicReference<FamilyGalleryManager.ImageResult> icon = new AtomicReference<FamilyGalleryManager.ImageResult>();
        FamilyGalleryManager.getInstance().loadFamilyGalleryPhoto(icon::set);
        assertTrue(new File(await(icon::get).getImagePath()).isFile());
        final AtomicReference<Integer> count = new AtomicReference<Integer>();
        FamilyGalleryManager.getInstance().loadFamilyGalleryNewPhotoCount(count::set);
        assertEquals(Integer.valueOf(PushMsgManager.getInstance().getNewPhotoCount()), await(count::get));
    }

    @Test
    public void photoOfAnotherMemberIsPushedAsNew() throws Exception {
        AlbumVO album = login("code-" + UUID.randomUUID()).get(0);
        String invite = GalleryBiz.getInstance().getGalleryInfo(album.getGalleryId()).inviteCode;
        String son = "code-" + UUID.randomUUID();
        seedUser(son, "13800000003", "son");
        String cookie = sessionOf(son);
        http("/gallery/agree", "invitecode=" + invite, cookie);
        call(cb -> GalleryBiz.getInstance().asyncGetPhotos(album.getGalleryId(), true, cb));

        ElderPushBiz.getInstance().activatePushService(false);
        // on wifi the push channel is the own websocket: its service (started as the system would)
        // opens it and subscribes to the album's type
        AtomicReference<org.robolectric.android.controller.ServiceController<SyvariaPushService>> push = new AtomicReference<>();
        assertNotNull("subscribed", await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (SyvariaPushService.SYVARIA_PUSH_SERVICE_ACTION.equals(i.getAction())) {
                    if (push.get() == null) push.set(Robolectric.buildService(SyvariaPushService.class, i).create());
                    push.get().withIntent(i).startCommand(0, 1);
                    if (i.getIntExtra(SyvariaPushService.SYVARIA_REPORT_TYPE, 0) == SyvariaMsgAdapter.P_BIND_SERVICE) return true;
                }
            }
            return null;
        }));
        Thread.sleep(500);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        uploadAs(cookie, album.getGalleryId(), jpeg.toByteArray());
        // the album server pushes the new photo through the push server
        assertNotNull("a new photo pushed", await(() -> PushMsgManager.getInstance().getNewPhotoCount(album.getGalleryId()) > 0 ? 1 : null));
    }

    @Test
    public void ownerRemovesAMemberFromTheAlbum() throws Exception {
        AlbumVO album = login("code-" + UUID.randomUUID()).get(0);
        String invite = GalleryBiz.getInstance().getGalleryInfo(album.getGalleryId()).inviteCode;
        String daughter = "code-" + UUID.randomUUID();
        seedUser(daughter, "13800000004", "daughter");
        String cookie = sessionOf(daughter);
        http("/gallery/agree", "invitecode=" + invite, cookie);

        AlbumMemberActivity members = Robolectric.buildActivity(AlbumMemberActivity.class,
                new Intent(app, AlbumMemberActivity.class).putExtra("album", album)).setup().get();
        ListView lv = members.findViewById(R.id.lv_album_member_member);
        assertNotNull(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        members.getRightMenu().performClick();
        clickInLatestDialog(members.getString(R.string.kick_member));
        int row = ((com.syvaria.familygallery.ec.model.biz.UserVO) lv.getAdapter().getItem(0)).getUserId()
                == UserBiz.getInstance().getLoginUser().userId ? 1 : 0;
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        members.findViewById(R.id.btn_bottom).performClick();
        clickInLatestDialog(members.getString(R.string.kick));
        // the daughter is no member any more
        assertNotNull(await(() -> new JSONObject(http("/gallery/member/list?galleryId=" + album.getGalleryId(), null, cookie))
                .optJSONArray("userList") == null));
    }

    /** The phone book for the tests: CONTACTS, id = index + 1, one number each. */
    public static class ContactsProvider extends android.content.ContentProvider {
        static final java.util.List<String[]> CONTACTS = new java.util.ArrayList<String[]>(); // {name, number}

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = uri.getPath().contains("phones");
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection != null ? projection
                    : phones ? new String[] { "contact_id", "display_name", "data1" } : new String[] { "_id", "display_name", "has_phone_number" });
            for (int i = 0; i < CONTACTS.size(); i++) {
                Object[] row = new Object[c.getColumnCount()];
                for (int j = 0; j < row.length; j++) {
                    String col = c.getColumnName(j);
                    row[j] = col.equals("display_name") ? CONTACTS.get(i)[0] : col.equals("data1") ? CONTACTS.get(i)[1]
                            : col.equals("indicate_phone_or_sim_contact") ? (Object) (-1) : col.equals("has_phone_number") ? (Object) 1 : (Object) (i + 1);
                }
                c.addRow(row);
            }
            return c;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void invitingContactsInvitesAlbumUsersAndTextsTheOthersTheCode() throws Exception {
        AlbumVO album = login("code-" + UUID.randomUUID()).get(0);
        String code = GalleryBiz.getInstance().getGalleryInfo(album.getGalleryId()).inviteCode;
        seedUser("code-" + UUID.randomUUID(), "13800000005", "daughter");
        ContactsProvider.CONTACTS.clear();
        ContactsProvider.CONTACTS.add(new String[] { "女儿", "13800000005" });
        ContactsProvider.CONTACTS.add(new String[] { "邻居", "13900000006" });
        Robolectric.setupContentProvider(ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);

        com.syvaria.familygallery.ec.ui.InviteActivity invite = Robolectric.buildActivity(com.syvaria.familygallery.ec.ui.InviteActivity.class,
                new Intent(app, com.syvaria.familygallery.ec.ui.InviteActivity.class).putExtra("album", album)).setup().get();
        android.widget.ExpandableListView groups = invite.findViewById(R.id.elv_contacts_group);
        // the daughter's number is found to be an album user's while the list loads
        assertNotNull(await(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2
                && groups.getExpandableListAdapter().getChildrenCount(1) == 2 && UserBiz.getInstance().getAllUserInfo().size() > 1));
        for (int i = 0; i < 2; i++) {
            groups.getExpandableListAdapter().getChildView(1, i, false, null, groups).performClick();
        }
        invite.onInvite(null);
        Intent sms = await(() -> {
            Intent i = shadowOf(invite).getNextStartedActivity();
            return i != null && Intent.ACTION_SENDTO.equals(i.getAction()) ? i : null;
        });
        assertNotNull(sms);
        assertEquals("smsto:13900000006", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));
    }

    @Test
    public void inviteCodeScreenShowsTheAlbumsCode() throws Exception {
        AlbumVO album = login("code-" + UUID.randomUUID()).get(0);
        // the code that the screen of another album left
        com.jaldevik.susiejar.tools.PreferencesTools.putString("FamilyPreferences_v2", "InviteCode", "000000");
        com.syvaria.familygallery.ec.ui.InviteFolkActivity invite = Robolectric.buildActivity(
                com.syvaria.familygallery.ec.ui.InviteFolkActivity.class,
                new Intent(app, com.syvaria.familygallery.ec.ui.InviteFolkActivity.class).putExtra("album", album)).setup().get();
        String code = GalleryBiz.getInstance().getGalleryInfo(album.getGalleryId()).inviteCode;
        TextView shown = invite.findViewById(R.id.tv_invite_folk_invite_code);
        assertEquals(code, shown.getText().toString());
        invite.findViewById(R.id.iv_invite_folk_refresh).performClick();
        assertNotNull(await(() -> code.contentEquals(shown.getText())));
    }

    @Test
    public void logoutFromUserCenterForgetsTheUser() throws Exception {
        login("code-" + UUID.randomUUID());
        assertNotNull(UserBiz.getInstance().getLoginUser());
        new com.syvaria.familygallery.ec.receiver.UserCenterStatusReceiver().onReceive(app,
                new Intent("com.syvaria.account.intent.action.USER_LOGOUT"));
        assertNull(UserBiz.getInstance().getLoginUser());
    }
}
