package com.syvaria.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.ui.AttachPhotoActivity;
import com.syvaria.contact.ui.ContactActivity;
import com.syvaria.contact.ui.ContactIndexContentListActivity;
import com.syvaria.contact.ui.ContactIndexListActivity;
import com.syvaria.contact.ui.ContactListActivity;
import com.syvaria.contact.ui.ContactSelectionActivity;
import com.syvaria.contact.ui.ContactSelectionGuideActivity;
import com.syvaria.contact.ui.EditContactActivity;
import com.syvaria.contact.ui.camera.CameraActivity;
import com.syvaria.contact.ui.camera.CropImageActivity2;
import com.syvaria.contact.ui.camera.PhotoCameraActivity;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.mms.ui.MmsConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactJobsTest extends PartTestBase {

    private File png(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Contrast ratio (1 to 21) of a shown text against the nearest colour behind it. */
    public static double contrast(TextView text) {
        View behind = text;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        double a = luminance(text.getCurrentTextColor()) + 0.05;
        double b = luminance(((ColorDrawable) behind.getBackground()).getColor()) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((color >> (16 - 8 * i)) & 0xFF) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    public void contactListShowsContactsAndOpensTheDetail() throws Exception {
        final long id = addContact("张三", "13800000001");
        Activity activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        final ListView list = ((SyvariaListView) activity.findViewById(R.id.listview_contact_list)).getListView();
        final ArrayList<View> shown = new ArrayList<View>();
        waitFor(() -> {
            list.findViewsWithText(shown, "张三", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        // the name reads clearly on the screen (WCAG's 4.5:1 for text)
        assertTrue(contrast((TextView) shown.get(0)) >= 4.5);

        rowWith(list, "张三").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("extra_contact_id", 0));
    }

    @Test
    public void listDeletesTheSelectedContacts() throws Exception {
        addContact("甲", "13800000041");
        addContact("乙", "13800000042");
        Activity activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        final ListView list = ((SyvariaListView) activity.findViewById(R.id.listview_contact_list)).getListView();
        waitFor(() -> text(list).contains("甲") && text(list).contains("乙"));

        activity.findViewById(R.id.image_topbar_menu).performClick();
        rowWith((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu), "批量删除").performClick();
        rowWith(list, "甲").performClick();
        activity.findViewById(R.id.layout_delete_conv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        waitFor(() -> text(list).contains("乙") && !text(list).contains("甲"));
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/raw_contacts"), null, "deleted = 0", null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void newContactIsSavedAndReturnedToTheCaller() throws Exception {
        Intent intent = new Intent(app, EditContactActivity.class)
                .putExtra("extra_contact_id", -1L).putExtra("extra_phone_number", "10086");
        final EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_contact_name)).setText("李四");
        assertEquals("10086", ((EditText) activity.findViewById(R.id.edittext_contact_phone_1)).getText().toString());

        activity.findViewById(R.id.layout_btn_ok).performClick();
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        long id = shadow.getResultIntent().getLongExtra("extra_contact_id", 0);
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/data"), new String[]{"data1"},
                "raw_contact_id = " + id, null, "_id");
        assertTrue(c.moveToFirst());
        assertEquals("李四", c.getString(0));
        assertTrue(c.moveToNext());
        assertEquals("10086", c.getString(0));
        c.close();
    }

    @Test
    public void detailCallsAndMessagesTheContact() throws Exception {
        final long id = addContact("王五", "13900000002");
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(id) != null);
        Intent intent = new Intent(app, ContactActivity.class).putExtra("extra_contact_id", id).putExtra("extra_phone_number", "13900000002");
        final Activity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        waitFor(() -> text(activity.getWindow().getDecorView()).contains("王五"));

        activity.findViewById(R.id.layout_call_single).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        activity.findViewById(R.id.layout_send_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(MmsConversationActivity.class.getName(), sms.getComponent().getClassName());
    }

    @Test
    public void pickerAnswersWithTheChosenContact() throws Exception {
        final long id = addContact("赵六", "13700000003");
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(id) != null);
        Intent intent = new Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE)
                .setClass(app, ContactSelectionActivity.class);
        Activity activity = Robolectric.buildActivity(ContactSelectionActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list_view).findViewById(R.id.listview);
        waitFor(() -> text(list).contains("赵六"));

        rowWith(list, "赵六").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(String.valueOf(id), shadowOf(activity).getResultIntent().getData().getLastPathSegment());
    }

    @Test
    public void indexListGroupsContactsByTheirPinyinLetter() throws Exception {
        addContact("张三", "13800000021");
        final long li = addContact("李四", "13800000022");
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(li) != null);
        Activity activity = Robolectric.buildActivity(ContactIndexListActivity.class).setup().get();
        final ListView list = ((SyvariaListView) activity.findViewById(R.id.listview_contact_list)).getListView();
        waitFor(() -> text(list).contains("Z|张"));
        assertTrue(text(list).contains("L|李"));

        rowWith(list, "Z|").performClick();
        Intent content = shadowOf(activity).getNextStartedActivity();
        Activity contentList = Robolectric.buildActivity(ContactIndexContentListActivity.class, content).setup().get();
        final ListView names = ((SyvariaListView) contentList.findViewById(R.id.listview_contact_list)).getListView();
        waitFor(() -> text(names).contains("张三"));
        assertTrue(!text(names).contains("李四"));
    }

    @Test
    public void newContactGetsAPhotoFromTheAlbumThroughTheCrop() throws Exception {
        File png = png("face.png");
        Intent intent = new Intent(app, EditContactActivity.class).putExtra("extra_contact_id", -1L).putExtra("extra_phone_number", "10010");
        final EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();

        edit.findViewById(R.id.layout_edit_contact_face).performClick();
        rowWith((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu), "从相册选择").performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        final CropImageActivity2 crop = Robolectric.buildActivity(CropImageActivity2.class, cropIntent).setup().get();
        waitFor(() -> ((ImageView) crop.findViewById(R.id.iv_image)).getDrawable() != null);
        crop.findViewById(R.id.layout_ok).performClick();
        waitFor(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("extra_compounded_image_path")).length() > 0);
        assertTrue(new File(cropped.getStringExtra("extra_source_image_path")).length() > 0);
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, cropped);

        ((EditText) edit.findViewById(R.id.edittext_contact_name)).setText("周七");
        edit.findViewById(R.id.layout_btn_ok).performClick();
        waitFor(edit::isFinishing);
        long id = shadowOf(edit).getResultIntent().getLongExtra("extra_contact_id", 0);
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/data"), new String[]{"data15"},
                "raw_contact_id = " + id + " and mimetype = 'vnd.android.cursor.item/photo'", null, null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getBlob(0).length > 0);
        c.close();
    }

    @Test
    public void pictureFromAnotherAppBecomesTheChosenContactsPhoto() throws Exception {
        final long id = addContact("吴八", "13800000031");
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(id) != null);
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA, Uri.fromFile(png("shared.png"))).setClass(app, AttachPhotoActivity.class);
        AttachPhotoActivity activity = Robolectric.buildActivity(AttachPhotoActivity.class, attach).setup().get();

        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactSelectionActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/" + id)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity2.class.getName(), crop.getComponent().getClassName());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra("extra_compounded_image_path", png("crop.png").getPath()).putExtra("extra_source_image_path", png("src.png").getPath()));

        assertTrue(activity.isFinishing());
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/data"), new String[]{"_id"},
                "raw_contact_id = " + id + " and mimetype = 'vnd.android.cursor.item/photo'", null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void cancelledCropOfASharedPictureJustCloses() throws Exception {
        final long id = addContact("郑十", "13800000032");
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(id) != null);
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA, Uri.fromFile(png("shared.png"))).setClass(app, AttachPhotoActivity.class);
        AttachPhotoActivity activity = Robolectric.buildActivity(AttachPhotoActivity.class, attach).setup().get();

        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/people/" + id)));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactDeletedElsewhereLeavesABookOfOverAHundred() throws Exception {
        final long oldest = addContact("老友", "13600000000");
        long newest = 0;
        for (int i = 1; i <= 100; i++) {
            newest = addContact("朋友" + i, String.valueOf(13600000000L + i));
        }
        final long last = newest;
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(last) != null);

        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        app.getContentResolver().update(Uri.parse("content://com.android.contacts/raw_contacts/" + oldest), deleted, null, null);
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(oldest) == null);
    }

    @Test
    public void guideLeadsToANewContactOrTheList() {
        Activity guide = Robolectric.buildActivity(ContactSelectionGuideActivity.class,
                new Intent(app, ContactSelectionGuideActivity.class).putExtra("extra_from_home", true)).setup().get();
        guide.findViewById(R.id.image_btn_new_contact).performClick();
        assertEquals(EditContactActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.image_btn_select_contact).performClick();
        Intent list = shadowOf(guide).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("extra_from_home", false));
    }

    @Test
    public void photoCameraHandsBackTheCroppedShot() throws Exception {
        String dir = app.getCacheDir().getPath() + "/";
        Intent intent = new Intent("com.syvaria.home.camera.PICK_PHOTO").setClass(app, PhotoCameraActivity.class)
                .putExtra("extra_photo_path", dir).putExtra("extra_photo_req_type", 1);
        PhotoCameraActivity activity = Robolectric.buildActivity(PhotoCameraActivity.class, intent).setup().get();

        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(dir + "photo.dat", crop.getStringExtra("extra_image_uri"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra("extra_compounded_image_path", "c.dat").putExtra("extra_source_image_path", "s.dat"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c.dat", shadowOf(activity).getResultIntent().getStringExtra("result_extra_crop_path"));
    }

    @Test
    public void cameraReturnsThePictureItTook() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.startActivityForResult(caller);
        ShadowActivity.IntentForResult launch = shadowOf(caller).getNextStartedActivityForResult();
        FeatureInfo feature = new FeatureInfo();
        feature.name = PackageManager.FEATURE_CAMERA;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(feature);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, launch.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera.findViewById(R.id.surface_camera))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        camera.findViewById(R.id.btn_camera_capture).performClick();
        waitFor(() -> camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("extra_image_uri")).length() > 0);
    }

    /** A camera that another app holds: opening it fails, as on a device. */
    @Implements(Camera.class)
    public static class ShadowHeldCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowHeldCamera.class)
    public void cameraThatFailedToOpenIgnoresCaptureAndFlash() throws Exception {
        CameraActivity.resetCamera(); // the camera an earlier test's screen still holds
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera.findViewById(R.id.surface_camera))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        camera.findViewById(R.id.btn_camera_capture).performClick();
        camera.findViewById(R.id.btn_camera_flashlight).performClick();
        assertFalse(camera.isFinishing());
    }
}
