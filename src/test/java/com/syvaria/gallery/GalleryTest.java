package com.syvaria.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.db.SystemGalleryDbManager;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.ui.AlbumActivity;
import com.syvaria.gallery.ui.CropImageActivity;
import com.syvaria.gallery.ui.PhotoGalleryActivity;
import com.syvaria.gallery.ui.PhotoGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The local gallery (":gallery"): the albums of the phone's media, picking a photo from an album,
 * the viewer with its details, delete and wallpaper, and cropping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class GalleryTest {

    private File camera;

    @Before
    public void setUp() throws Exception {
        // the phone's storage, where the gallery keeps its thumbnails
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MediaStoreProvider.FILES.clear();
        MediaStoreProvider.FILES.add(photo(new File(camera, "IMG_1.jpg"), 80, 60));
        MediaStoreProvider.FILES.add(photo(new File(camera, "IMG_2.jpg"), 60, 80));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the index lives as long as the process, here across the tests
        GalleryManager.getInstance().reload();
    }

    /** The thumbnails still loading are written before the next test changes the storage. */
    @After
    public void tearDown() throws Exception {
        await(() -> AppHelper.getExecutor().getActiveCount() == 0 && AppHelper.getExecutor().getQueue().isEmpty());
    }

    private static File photo(File f, int w, int h) throws Exception {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF228833);
        FileOutputStream out = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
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

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the row of the album with the title (or the folder's path) and answers the screen that it opens for a result. */
    private static ShadowActivity.IntentForResult open(Activity albums, String title) throws Exception {
        AdapterView<?> list = albums.findViewById(R.id.listview);
        Integer row = await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Group g = (Group) list.getAdapter().getItem(i);
                if (title.equals(g.title) || title.equals(g.name)) return i;
            }
            return null;
        });
        assertNotNull("no album " + title, row);
        clickItem(list, row);
        return shadowOf(albums).getNextStartedActivityForResult();
    }

    @Test
    public void pickingAPhotoFromAnAlbumHandsItBack() throws Exception {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        ShadowActivity.IntentForResult grid = open(albums, albums.getString(R.string.gallery_my_photo));
        assertEquals(PhotoGridActivity.class.getName(), grid.intent.getComponent().getClassName());

        PhotoGridActivity photos = Robolectric.buildActivity(PhotoGridActivity.class, grid.intent).setup().get();
        AdapterView<?> gridView = photos.findViewById(R.id.gridview);
        assertNotNull(await(() -> gridView.getAdapter().getCount() == 2));
        File picked = (File) gridView.getAdapter().getItem(1);
        clickItem(gridView, 1);
        assertTrue(photos.isFinishing());
        Intent result = shadowOf(photos).getResultIntent();

        shadowOf(albums).receiveResult(grid.intent, Activity.RESULT_OK, result);
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertEquals(picked.getAbsolutePath(), SystemGalleryDbManager.getMediaFilePath(shadowOf(albums).getResultIntent().getData()));
    }

    @Test
    public void gridSharesTheChosenPhotosToTheFamilyAlbum() throws Exception {
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        open(albums, albums.getString(R.string.gallery_my_photo));
        PhotoGridActivity photos = Robolectric.buildActivity(PhotoGridActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        AdapterView<?> gridView = photos.findViewById(R.id.gridview);
        assertNotNull(await(() -> gridView.getAdapter().getCount() == 2));

        photos.findViewById(R.id.ibtn_menu).performClick();
        clickInLatestDialog(photos.getString(R.string.gallery_share_to_cloud_gallery));
        clickItem(gridView, 0);
        photos.findViewById(R.id.layout_bottom).performClick();
        Intent share = shadowOf(photos).getNextStartedActivity();
        assertEquals("com.syvaria.familygallery.ec.ALBUM_LAUNCH", share.getAction());
        assertEquals(((File) gridView.getAdapter().getItem(0)).getAbsolutePath(),
                new org.json.JSONObject(share.getStringExtra("SharePhotoList")).getJSONArray("paths").getString(0));
    }

    /** A folder that no known album claims is listed under the other albums, until a reload finds no photo in it. */
    @Test
    public void otherAlbumsFollowTheFoldersOnReload() throws Exception {
        File trip = new File(Environment.getExternalStorageDirectory(), "Trip");
        trip.mkdirs();
        MediaStoreProvider.FILES.add(photo(new File(trip, "IMG_3.jpg"), 80, 60));
        GalleryManager.getInstance().reload();
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        open(albums, albums.getString(R.string.other));
        AlbumActivity others = Robolectric.buildActivity(AlbumActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        AdapterView<?> folders = others.findViewById(R.id.listview);
        assertNotNull(await(() -> folders.getAdapter().getCount() == 1 && "Trip".equals(((Group) folders.getAdapter().getItem(0)).title)));

        new File(trip, "IMG_3.jpg").delete();
        MediaStoreProvider.FILES.remove(2);
        GalleryManager.getInstance().reload();
        AlbumActivity again = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        AdapterView<?> rows = again.findViewById(R.id.listview);
        assertNotNull(await(() -> rows.getAdapter().getCount() > 0));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertFalse(again.getString(R.string.other).equals(((Group) rows.getAdapter().getItem(i)).title));
        }
    }

    @Test
    public void viewerShowsThePhotosDetailsDeletesItAndSetsWallpaperThroughCrop() throws Exception {
        File shown = MediaStoreProvider.FILES.get(1);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(shown));
        PhotoGalleryActivity viewer = Robolectric.buildActivity(PhotoGalleryActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        viewer.findViewById(R.id.btn_bottom_left).performClick();
        Intent crop = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("set-as-wallpaper", false));

        viewer.findViewById(R.id.ibtn_menu).performClick();
        clickInLatestDialog(viewer.getString(R.string.gallery_photo_info));
        String path = viewer.getString(R.string.gallery_path) + viewer.getString(R.string.gallery_colon) + " " + shown.getAbsolutePath();
        assertNotNull("the photo's details", await(() -> findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), path)));

        viewer.findViewById(R.id.ibtn_menu).performClick();
        clickInLatestDialog(viewer.getString(R.string.del_this_photo));
        clickInLatestDialog(viewer.getString(R.string.gallery_del));
        assertNotNull("deleted", await(() -> !shown.exists()));
    }

    @Test
    public void viewerMenuWithNoPhotoShownOpensNothing() throws Exception {
        PhotoGalleryActivity viewer = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        viewer.findViewById(R.id.ibtn_menu).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cropSavesTheCutToTheOutputAndReturnsIt() throws Exception {
        File out = new File(Environment.getExternalStorageDirectory(), "crop/out.jpg");
        ShadowStatFs.registerStats(out.getParentFile(), 1000, 1000, 1000);
        Intent intent = new Intent("com.android.camera.action.CROP", Uri.fromFile(MediaStoreProvider.FILES.get(0)))
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 40).putExtra("outputY", 40)
                .putExtra("return-data", true).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible().get();
        assertNotNull(await(() -> ((android.widget.ImageView) crop.findViewById(R.id.iv_image)).getDrawable() != null));

        crop.findViewById(R.id.layout_ok).performClick();
        assertNotNull(await(crop::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(out.exists());
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertTrue(saved.getWidth() <= 40 && saved.getHeight() <= 40);
        assertNotNull(shadowOf(crop).getResultIntent().getParcelableExtra("data"));
    }

    @Test
    public void mediaTypesFollowTheFileExtension() {
        assertTrue(com.syvaria.gallery.biz.utils.MediaFileUtil.isImageFileType("/a/b.JPG"));
        assertTrue(com.syvaria.gallery.biz.utils.MediaFileUtil.isVideoFileType("/a/b.mp4"));
        assertEquals(32, com.syvaria.gallery.biz.utils.MediaFileUtil.getFileTypeNum("/a/b.gif"));
        assertFalse(com.syvaria.gallery.biz.utils.MediaFileUtil.isImageFileType("/a.jpg/readme"));
        assertFalse(com.syvaria.gallery.biz.utils.MediaFileUtil.canDeleted("/system/etc/syvaria/wallpaper/w.jpg"));
    }
}
