/*
 * Test screen for the gallery whose View-callback methods open an external login screen, launch an
 * image picker that crops, and show the cropped bitmap that comes back in the result. It also
 * holds helpers that decode an image at half size and put it into ImageCache.
 */
package com.syvaria.gallery.test;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.cache.ImageCache;
import com.syvaria.gallery.biz.vo.ImageInfo;

public class TestActivity extends Activity {

    private ImageView mIvCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_test_gallery);

        init();
    }

    private void init() {
        mIvCrop = (ImageView) findViewById(R.id.iv_crop);
    }

    /**
     * Asks a GET_CONTENT image picker to crop at a 2:1 aspect and scale to 600x300 without
     * upscaling, to return the bitmap in the "data" extra, and to write a JPEG to dst.
     */
    public static void startCropActivityForResult(Activity activity, Uri src, Uri dst, int requestCode) {
    	Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", false);
        
        intent.putExtra("return-data", true);
        intent.putExtra("output", dst);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }

    /**
     * Opens the login screen of the separate account package through an explicit component;
     * starting it fails if that package is not installed.
     */
    public void onUserCenter(View view) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.syvaria.account",
                "com.syvaria.account.ui.LoginActivity");
        intent.setComponent(componentName);
        startActivity(intent);
    }

    public void onCrop(View view) {
        Uri src = Uri.parse("file:///storage/sdcard0/DCIM/极简相机/IMG_20150514_200828.jpg");
        // The millisecond timestamp gives each crop output its own file name.
        Uri dst = Uri.parse("file:///storage/sdcard0/syvaria/gallery/.crop/" + System.currentTimeMillis() + ".jpg");
        // Request code 1 is the value onActivityResult checks to pick up the crop result.
        startCropActivityForResult(this, src, dst, 1);
    }

    public void onScale(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 && data != null) {
            // The cropped image comes back as a Parcelable bitmap in the "data" extra because the
            // request set return-data to true.
            Bitmap bitmap = data.getParcelableExtra("data");
            mIvCrop.setImageBitmap(bitmap);
        }
    }
    
    /**
     * A null decode, such as an unreadable path, skips the cache; otherwise the bitmap is stored
     * under the fixed key "1" with the info's file-saving flag and quality.
     */
    public Bitmap testLoad(ImageInfo info) {
    	Bitmap bitmap = decodeFileOrThrow(info.path, 0, 0, false);
    	if(bitmap != null) {
    		ImageCache.getInstance().put("1", bitmap, info.saveResultToFile, false,
    				info.quality, 0);
    	}
    	return bitmap;
    }
    
    public static Bitmap decodeFileOrThrow(
			String imgPath, int maxWidth,
			int maxHeight, boolean exactDecode) {
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	// An inSampleSize of 2 halves each side, so a 4000x3000 image decodes to 2000x1500, a
    	// quarter of the pixels.
    	opts.inSampleSize = 2;
    	return BitmapFactory.decodeFile(imgPath, opts);
	}
}
