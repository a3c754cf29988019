package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvaria.family.ui.camera.CameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * The camera screen, on a phone that Robolectric makes: a back camera, a mounted card with room.
 * Robolectric's camera hands an empty picture, which its BitmapFactory decodes as a blank bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyCameraTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    @Test
    public void cameraIsLaunchedForAResultAndReturnsThePictureItSaved() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.launch(caller);
        ShadowActivity.IntentForResult launch = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(5, launch.requestCode);
        assertEquals(CameraActivity.class.getName(), launch.intent.getComponent().getClassName());

        FeatureInfo feature = new FeatureInfo();
        feature.name = PackageManager.FEATURE_CAMERA;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(feature);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 50000, 50000);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, launch.intent).setup().get();
        SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surface_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.btn_camera_capture).performClick();
        for (int i = 0; i < 50 && !camera.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File picture = new File(result.getStringExtra("extra_image_uri"));
        assertTrue(picture.length() > 0);
        assertTrue(picture.getParentFile().getName().equals("photo"));
    }
}
