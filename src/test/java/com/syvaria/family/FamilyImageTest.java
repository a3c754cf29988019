package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.syvaria.family.ui.camera.CropImageActivity;
import com.syvaria.family.ui.camera.CropImageActivity2;
import com.syvaria.family.util.FileNameUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyImageTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    private static void waitFor(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A photo taken, on a mounted card with room. */
    private static File photo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileNameUtils.refresh();
        ShadowStatFs.registerStats(MyApplication.getInstance().getExternalFilesDir(null), 1000, 1000, 1000);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(FileNameUtils.getPhotoDir(), "face.jpg");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** The middle of the cut picture is the photo's red, not the black of an empty frame. */
    private static void assertPhotoInTheMiddle(String path) {
        Bitmap cut = BitmapFactory.decodeFile(path);
        int middle = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
    }

    @Test
    public void cropScreenTurnsAndCutsThePhoto() throws Exception {
        Intent intent = new Intent().putExtra("extra_action", 1).putExtra("extra_image_uri", photo().getPath());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && ((ImageView) crop.findViewById(R.id.iv_camera_content)).getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        crop.findViewById(R.id.btn_camera_left_rotate).performClick();
        crop.findViewById(R.id.btn_camera_crop).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("extra_compounded_image_path")).length() > 0);
        assertPhotoInTheMiddle(shadowOf(crop).getResultIntent().getStringExtra("extra_compounded_image_path"));
    }

    @Test
    public void editorCutsThePictureAndReturnsBothFiles() throws Exception {
        File file = photo();
        Intent intent = new Intent().putExtra("extra_action", 1).putExtra("extra_image_uri", file.getPath());
        // a picture of a phone is read for longer than the screen takes to lay out: the executor
        // is held until the layout is done
        final CountDownLatch laidOut = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            MyApplication.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        laidOut.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        CropImageActivity2 editor = Robolectric.buildActivity(CropImageActivity2.class, intent).setup().get();
        laidOut.countDown();
        for (int i = 0; i < 100 && ((ImageView) editor.findViewById(R.id.iv_image)).getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        editor.findViewById(R.id.btn_ok).performClick();
        waitFor(editor);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(new File(result.getStringExtra("extra_compounded_image_path")).length() > 0);
        assertTrue(new File(result.getStringExtra("extra_source_image_path")).length() > 0);
        assertPhotoInTheMiddle(result.getStringExtra("extra_compounded_image_path"));
    }
}
