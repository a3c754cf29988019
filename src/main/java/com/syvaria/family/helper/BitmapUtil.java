package com.syvaria.family.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.family.model.SaveResult;
import com.syvaria.family.ui.camera.CropImageActivity2;
import com.syvaria.family.util.FileNameUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * How the family app gets a picture: from the camera or the gallery, then through the image
 * editor, which cuts it and stores it at the requested size and quality.
 */
public final class BitmapUtil {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_EDIT_IMAGE = 3;

    // checkImageSource results
    public static final int IMAGE_ERROR = 0;
    public static final int IMAGE_NOT_FOUND = 1;
    public static final int IMAGE_UNSUPPORTED = 2;
    public static final int IMAGE_NEEDS_CROP = 3;
    public static final int IMAGE_SQUARE = 4;

    /**
     * A new file name for a picture of the type: 1 JPEG, 2 PNG.
     */
    public static String getImageFileName(int type) {
        return "IMG_" + System.currentTimeMillis() + (type == 2 ? ".png" : ".jpg");
    }

    public static void takePhoto(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Whether the picture can be read: IMAGE_ERROR without an address, IMAGE_NOT_FOUND when it
     * cannot be opened, IMAGE_UNSUPPORTED when it is no picture, IMAGE_SQUARE when it is square
     * already, else IMAGE_NEEDS_CROP.
     */
    public static int checkImageSource(Context context, String uriString) {
        if (uriString == null || uriString.length() == 0) {
            return IMAGE_ERROR;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(toUri(uriString));
            if (in == null) {
                return IMAGE_NOT_FOUND;
            }
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return IMAGE_NOT_FOUND;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return IMAGE_UNSUPPORTED;
        }
        return options.outWidth == options.outHeight ? IMAGE_SQUARE : IMAGE_NEEDS_CROP;
    }

    static Uri toUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        return uri.getScheme() == null ? Uri.fromFile(new File(uriString)) : uri;
    }

    /**
     * As checkImageSource, for the screens that cut any picture: IMAGE_SQUARE for every picture
     * that can be read.
     */
    public static int checkImageUri(Context context, String uriString) {
        int result = checkImageSource(context, uriString);
        return result == IMAGE_NEEDS_CROP ? IMAGE_SQUARE : result;
    }

    /**
     * Hands the item to the app of the phone that shows it.
     */
    public static void openUri(Activity activity, String uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW, toUri(uriString));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens the picture in the image editor, to be cut by the user.
     */
    public static void startCrop(Activity activity, String uriString) {
        Intent intent = new Intent(activity, CropImageActivity2.class);
        intent.putExtra("extra_action", 2);
        intent.putExtra("extra_image_uri", uriString);
        activity.startActivityForResult(intent, REQUEST_EDIT_IMAGE);
    }

    private static void edit(ImageRequest request) {
        Activity activity = request.activity != null ? request.activity : (Activity) request.context;
        String path = request.path != null ? request.path : request.imagePath;
        Intent intent = new Intent(activity, CropImageActivity2.class);
        intent.putExtra("extra_action", Uri.parse(path).getScheme() == null ? 1 : 2);
        intent.putExtra("extra_image_uri", path);
        intent.putExtra("extra_saved_image_type", request.type);
        intent.putExtra("extra_saved_image_quality", request.quality);
        intent.putExtra("extra_saved_image_max_width", Math.max(Math.max(request.width, request.height),
                Math.max(request.maxWidth, request.maxHeight)));
        activity.startActivityForResult(intent, REQUEST_EDIT_IMAGE);
    }

    /**
     * A photo just taken: cut, at most the request's size.
     */
    public static void cropImage(ImageRequest request) {
        edit(request);
    }

    /**
     * A picture that was cut already: stored at the request's quality.
     */
    public static void compressImage(ImageRequest request) {
        edit(request);
    }

    /**
     * A square picture: stored at most at the request's size.
     */
    public static void scaleImage(ImageRequest request) {
        edit(request);
    }

    // the picture's geometry while the user moves and cuts it

    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static PointF midPoint(MotionEvent event) {
        return new PointF((event.getX(0) + event.getX(1)) / 2f, (event.getY(0) + event.getY(1)) / 2f);
    }

    /**
     * Where a picture of the size lies in the view once the matrix is applied.
     */
    public static RectF getImageRect(Matrix matrix, int width, int height) {
        RectF rect = new RectF(0, 0, width, height);
        if (matrix != null) {
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * The view's place in its window.
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * The picture at the uri, or else the file at path, decoded no larger than the screen.
     */
    public static Bitmap decodeBitmap(Uri uri, String path, ImageView view) {
        Context context = view.getContext();
        int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide * 2) {
                options.inSampleSize *= 2;
            }
            return decode(context, uri, path, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, String path, BitmapFactory.Options options)
            throws Exception {
        InputStream in = uri == null ? new FileInputStream(path) : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Makes a photo file known to the gallery.
     */
    public static void rememberImage(final String path, Uri uri) {
        if (path != null) {
            // the scanner is bound from the main thread; the pictures are decoded on others
            MyApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[] { path }, null, null);
                }
            });
        }
    }

    /**
     * Stores the bitmap at path (a new file in it when path is a directory) as type 1 JPEG or 2
     * PNG.
     */
    public static SaveResult saveImage(Bitmap bitmap, String path, int type, int quality) {
        if (!FileNameUtils.isSdcardMounted()) {
            return new SaveResult(SaveResult.SDCARD_DISABLED, path);
        }
        if (!FileNameUtils.hasEnoughSpace(1L)) {
            return new SaveResult(SaveResult.SPACE_LACK, path);
        }
        if (new File(path).isDirectory()) {
            path = new File(path, getImageFileName(type)).getPath();
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                boolean ok = bitmap.compress(type == 2 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        quality, out);
                return new SaveResult(ok ? SaveResult.OK : SaveResult.FAILED, path);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return new SaveResult(SaveResult.FAILED, path);
        }
    }

    /**
     * Turns the camera's preview by the degrees given.
     */
    public static void setDisplayOrientation(Camera camera, int degrees) {
        camera.setDisplayOrientation(degrees);
    }
}
