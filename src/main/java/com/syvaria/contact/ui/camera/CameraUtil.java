/*
 * Collects static helpers for the camera and album flow. They name and write image files, measure
 * touch gestures, and launch the capture, album, crop and preview screens with request codes. They
 * also classify a picked URI as GIF or not, and decode a picked image sized and rotated to fit a
 * view. A caller usually starts the camera or album, checks the returned URI with processUri, then
 * opens the crop screen, which gets the save settings as intent extras. File names come from a
 * shared, lock-guarded counter, so names issued in one process never repeat.
 */
package com.syvaria.contact.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.syvaria.common.util.ContentUtil;
import com.syvaria.common.util.FileUtil;
import com.syvaria.common.util.GeometryUtil;
import com.syvaria.common.util.PictureUtil;
import com.syvaria.common.util.ThumbnailUtils;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.biz.inner.ExternalProvider;
import com.syvaria.contact.biz.model.ExternalContent;
import com.syvaria.family.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class CameraUtil
{
    private static final String TAG = "CameraUtil";

    /**
     * Source codes sent as the "extra_action" intent extra; the launch helpers pass ACTION_CAMERA
     * or ACTION_ALBUM.
     */
    public final static int ACTION_NULL = 0;
    public final static int ACTION_CAMERA = 1;
    public final static int ACTION_ALBUM = 2;

    public final static int IMAGE_MAX_WIDTH = 1080;
    public final static int IMAGE_MAX_HEIGHT = 1080;

    public static final int IMAGE_DEFAULT_WIDTH = 100;
    public static final int IMAGE_DEFAULT_HEIGHT = 100;

    public static final int IMAGE_DEFAULT_QUALITY = 100;

    /**
     * Image type codes; saveBitmap writes JPEG only for IMAGE_TYPE_JPEG and PNG for every other
     * value, including IMAGE_TYPE_GIF.
     */
    public static final int IMAGE_TYPE_JPEG = 1;
    public static final int IMAGE_TYPE_PNG = 2;
    public static final int IMAGE_TYPE_GIF = 3;

    public static final int URI_RESULT_NULL = 0;
    public static final int URI_RESULT_ILLEGAL_PARAM = 1;
    public static final int URI_RESULT_NOT_SUPPORT = 2;
    public static final int URI_RESULT_GIF = 3;
    public static final int URI_RESULT_NOT_GIF = 4;

    public static final String EXT_DAT = "dat";

    public static final int MODE_NULL = 0;                      // 初始状态
    public static final int MODE_DRAG = 1;                      // 拖动模式
    public static final int MODE_ZOOM = 2;                      // 缩放模式
    public static final int MODE_ROTATE = 3;                    // 旋转模式

    public static final int COMPOSING_NULL = 0;
    public static final int COMPOSING_HORIZONTAL = 1;
    public static final int COMPOSING_VERTICAL = 2;

    /**
     * Guards seedNumber so that concurrent callers of getImageName each get a distinct value.
     */
    private static Object seedLocker = new Object();
    /**
     * Last seed handed out, in milliseconds since the epoch or bumped past it; it only grows.
     */
    private static long seedNumber = 0;

    /**
     * Both name generators delegate to getImageName, so every generated name has the "dat"
     * extension whatever the action.
     */
    public static String generateImgName(int action)
    {
        return getImageName(EXT_DAT);
    }

    public static String generateCustomName()
    {
        return getImageName(EXT_DAT);
    }

    /**
     * Uses the current time as the seed unless it does not exceed the last one, in which case the
     * last seed plus one is used; two calls within millisecond 1000 yield "1000.dat" and
     * "1001.dat".
     */
    private static String getImageName(String ext)
    {
        synchronized (seedLocker)
        {
            long time = System.currentTimeMillis();
            seedNumber = time <= seedNumber ? (seedNumber + 1) : time;

            return String.format("%d.%s", seedNumber, ext);
        }
    }

    public static float getDistance(PointF p1, PointF p2)
    {
        return GeometryUtil.getDistance(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Needs an event with at least two pointers, since it reads pointer indexes 0 and 1; the
     * result is the distance between the first two fingers, as used for pinch zoom.
     */
    public static float getDistance(MotionEvent event)
    {
        return GeometryUtil.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Same two-pointer precondition; returns the midpoint between the first two fingers, the pivot
     * for zooming.
     */
    public static PointF getMiddlePoint(MotionEvent event)
    {
        return GeometryUtil.getMiddlePoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Writes bm to fileFolder + fileName, so fileFolder must end with a path separator. Returns
     * null for a null bitmap, a folder that cannot be created or a file that cannot be opened.
     * Otherwise it returns a SaveResult that is RESULT_FAILED on a write error, or RESULT_SUCCEED
     * with the absolute path.
     */
    public static SaveResult saveBitmap(Bitmap bm, String fileFolder, String fileName, int imageType, int quality)
    {
        FileOutputStream fos = null;
        if (bm == null)
        {
            return null;
        }
        SaveResult result = new SaveResult();

        File fil = new File(fileFolder);
        if (!fil.exists())
        {
            Log.d(TAG, "save, file not exits, create folder=" + fileFolder);
            if (!fil.mkdirs())
            {
                Log.d(TAG, "save, mkdirs failed");
                return null;
            }
        }

        String fileFullName = fileFolder + fileName;

        File file = new File(fileFullName);
        Log.d(TAG, "save, file=" + file.getAbsolutePath());
        try
        {
            // A failure here is only logged; opening the output stream below decides whether
            // saving goes on.
            file.createNewFile();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        try
        {
            fos = new FileOutputStream(file);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }

        if (fos == null)
        {
            Log.d(TAG, "save, FileOutputStream is null");
            return null;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        // Clamps quality into 1..100, so 0 becomes 1 and 150 becomes 100.
        int imageQuality = quality;
        if (imageQuality <= 0)
        {
            imageQuality = 1;
        }
        else if (imageQuality > 100)
        {
            imageQuality = 100;
        }
        if (imageType == IMAGE_TYPE_JPEG)
        {
            format = Bitmap.CompressFormat.JPEG;
        }
        // The compressed data is buffered in memory first, then copied to the file in one write.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bm.compress(format, imageQuality, bos);
        try
        {
            bos.writeTo(fos);
            fos.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result.result = SaveResult.RESULT_FAILED;
            return result;
        }
        finally
        {
            try
            {
                fos.close();
                bos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        result.result = SaveResult.RESULT_SUCCEED;
        result.savedPath = file.getAbsolutePath();
        return result;
    }

    /**
     * Writes the raw bytes unchanged under a freshly generated ".dat" name inside fileFolder,
     * which must end with a separator. Null input or a folder that cannot be created gives null;
     * an I/O error gives RESULT_FAILED.
     */
    public static SaveResult saveByte(final byte[] target, final String fileFolder)
    {
        if (target == null)
        {
            return null;
        }
        SaveResult result = new SaveResult();

        File fil = new File(fileFolder);
        if (!fil.exists())
        {
            Log.d(TAG, "saveByte, file not exits, create folder=" + fileFolder);
            if (!fil.mkdirs())
            {
                Log.d(TAG, "saveByte, mkdirs failed");
                return null;
            }
        }
        String fileFullName = fileFolder + generateCustomName();
        File file = new File(fileFullName);
        Log.d(TAG, "saveByte, file=" + file.getAbsolutePath());
        try
        {
            file.createNewFile();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            fos.write(target);
            fos.close();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            result.result = SaveResult.RESULT_FAILED;
            return result;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        result.result = SaveResult.RESULT_SUCCEED;
        result.savedPath = file.getAbsolutePath();

        return result;
    }

    /**
     * Maps the rectangle (0,0,width,height) through matrix and returns its axis-aligned bounds,
     * i.e. where an image of that size now lies after dragging, zooming or rotating. A 100x50
     * image scaled by 2 and moved by (10,20) gives (10,20,210,120).
     */
    public static RectF getCurrentRect(Matrix matrix, int width, int height)
    {
        RectF rect1 = new RectF(0, 0, width, height);
        RectF rect2 = new RectF();
        matrix.mapRect(rect2, rect1);

        return rect2;
    }

    /**
     * 获取控件显示范围，不包括status bar。
     *
     * @param view 查询范围的view
     * @return 范围
     */
    public static Rect getRectNoStatusBar(View view)
    {
        int[] coords = new int[2];
        view.getLocationInWindow(coords);

        Rect statusBarRect = new Rect();
        view.getWindowVisibleDisplayFrame(statusBarRect);
        Rect rect = new Rect();
        rect.left = coords[0];
        // The top is shifted up by the top of the visible display frame, so a view at window y 300
        // under a 72-pixel status bar gets top 228; width and height are kept.
        rect.top = coords[1] - statusBarRect.top;
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();

        return rect;
    }

    /**
     * Opens the crop screen for a camera shot, passing the image URI, output type, quality,
     * maximum size and save path as extras; the result returns to srcActivity under request code
     * 3.
     */
    public static void goCropImageFromCamera2(CameraImageInfo info)
    {
        Intent intent = new Intent(info.srcActivity, CropImageActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("extra_action", CameraUtil.ACTION_CAMERA);
        intent.putExtra("extra_image_uri", info.imgUri);
        intent.putExtra("extra_saved_image_type", info.savedImageType);
        intent.putExtra("extra_saved_image_quality", info.savedImageQuality);
        intent.putExtra("extra_saved_image_max_width", info.savedImageMaxWidth);
        intent.putExtra("extra_saved_image_max_height", info.savedImageMaxHeight);
        intent.putExtra("extra_image_save_path", info.imgSavePath);
        info.srcActivity.startActivityForResult(intent, 3);
    }

    /**
     * Opens the preview screen for a camera shot with only the action and URI; the result returns
     * under request code 6.
     */
    public static void goPreviewImageFromCamera(CameraImageInfo info)
    {
        Intent intent = new Intent(info.srcActivity, PreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("extra_action", CameraUtil.ACTION_CAMERA);
        intent.putExtra("extra_image_uri", info.imgUri);
        info.srcActivity.startActivityForResult(intent, 6);
    }

    /**
     * Shows a short "unsupported file type" toast and logs; no screen is started.
     */
    public static void goGifActivityFromAlbum(Context context, String srcPath)
    {

        ToastUtil.showTimeShort(UiUtil.getString(context, R.string.camera_unsupported_file_type));
        Log.d(TAG, "goGifActivity, image is gif");
    }

    /**
     * Same as the camera crop launch but tagged ACTION_ALBUM and without a save path extra. It
     * shares request code 3, so only the extra_action value tells the crop screen where the image
     * came from.
     */
    public static void goCropImageFromAlbum2(CameraImageInfo info)
    {
        Log.d(TAG, "goCameraActivity, image is not gif");
        Intent intent = new Intent(info.srcActivity, CropImageActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("extra_action", CameraUtil.ACTION_ALBUM);
        intent.putExtra("extra_image_uri", info.imgUri);
        intent.putExtra("extra_saved_image_type", info.savedImageType);
        intent.putExtra("extra_saved_image_quality", info.savedImageQuality);
        intent.putExtra("extra_saved_image_max_width", info.savedImageMaxWidth);
        intent.putExtra("extra_saved_image_max_height", info.savedImageMaxHeight);
        info.srcActivity.startActivityForResult(intent, 3);
    }

    public static int processUri(Context context, String uri)
    {
        if (context == null || uri == null)
        {
            return CameraUtil.URI_RESULT_ILLEGAL_PARAM;
        }
        try
        {
            String id = null;
            if (uri.startsWith("content://"))
            {
                ExternalProvider provider = new ExternalProvider(context.getContentResolver());
                id = ExternalProvider.getIdFromUri(uri);
                // Strips an encoded-colon prefix, turning "image%3A42" into "42", so the numeric
                // check can succeed.
                id = amendImageId(id);

                ExternalContent con = null;
                boolean isDigit = true;
                if (id != null)
                {
                    isDigit = id.matches("[0-9]+");
                    if (!isDigit)
                    {
                        return gifCheck(id);
                    }
                    else
                    {
                        con = provider.queryById(Long.parseLong(id));
                    }
                }
                // A missing row (con is null) or any other MIME type counts as not GIF.
                if (con != null && con.mime_type.toLowerCase().equals("image/gif"))
                {
                    Log.d(TAG, "processUri, image is gif");
                    return CameraUtil.URI_RESULT_GIF;
                }
                else
                {
                    Log.d(TAG, "processUri, image is not gif");
                    return CameraUtil.URI_RESULT_NOT_GIF;
                }
            }
            else if (uri.startsWith("file:///"))
            {
                int position = uri.lastIndexOf(".");
                // A URI ending in a dot, or with no dot at all, has no extension and yields
                // URI_RESULT_NULL.
                if (position >= 0 && uri.length() > position + 1)
                {
                    return gifCheck(uri.substring(position + 1));
                }

                return CameraUtil.URI_RESULT_NULL;
            }
            else
            {
                Log.d(TAG, "processUri, image not support, uri=" + uri);

                return CameraUtil.URI_RESULT_NOT_SUPPORT;
            }
        }
        catch (Exception e)
        {
        }

        // Reached only after an exception in the branches above.
        return CameraUtil.URI_RESULT_NULL;
    }

    /**
     * Receives either a file extension or a non-numeric content id and treats it as the extension.
     */
    private static int gifCheck(String subName)
    {
        // The comparison ignores case, so "GIF" is also reported as a GIF.
        if (subName.equalsIgnoreCase("gif"))
        {
            Log.d(TAG, "processUri, image is gif");
            return CameraUtil.URI_RESULT_GIF;
        }
        else
        {
            Log.d(TAG, "processUri, image is not gif");
            return CameraUtil.URI_RESULT_NOT_GIF;
        }
    }

    /**
     * Makes sure the shared temp folder and the output file's parent folder exist, then asks a
     * camera app to write the full-size photo to outFilePath through EXTRA_OUTPUT. The result
     * returns under request code 1.
     */
    public static void startCamera(Activity activity, String outFilePath)
    {
        Log.d(TAG, "startCamera, outFilePath=" + outFilePath);
        File tempPath = new File(CameraStorage.getTempPath());
        if (!tempPath.exists())
        {
            tempPath.mkdirs();
        }
        File tmpFile = new File(outFilePath);
        if (!tmpFile.getParentFile().exists())
        {
            // mkdir creates only the last folder level, so the folders above it must already
            // exist.
            tmpFile.getParentFile().mkdir();
        }
        Uri uri = Uri.fromFile(tmpFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Opens any app able to pick an image, with the result under request code 2. A failure to
     * start, such as no matching app, is printed and the call returns quietly.
     */
    public static void startAlbum(Activity a)
    {
        try
        {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            a.startActivityForResult(intent, 2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls setDisplayOrientation by reflection, so a Camera without that method ends in the
     * catch. getMethod throws rather than returning null when the method is absent.
     */
    public static void setDisplayOrientation(Camera camera, int angle)
    {
        Method downPolymorphic;
        try
        {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] {int.class});
            if (downPolymorphic != null)
            {
                downPolymorphic.invoke(camera, angle);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Decodes an image from a path (when uri is null) or from a content URI into a bitmap sized
     * for surfaceView. It reads the bounds first, picks a subsample so the image fits the view,
     * and decodes. It then applies the EXIF rotation when a file path is known, and turns a
     * landscape image by 90 degrees for a portrait view. Any exception or Error returns null.
     */
    @SuppressWarnings("all")
    public static Bitmap getMatchedImage(Context context, Uri uri, String imgPath, View surfaceView)
    {
        try
        {
            String imgFullName = imgPath;
            InputStream inputStream = null;
            Bitmap bitmap = null;
            // 控件的显示范围
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            final BitmapFactory.Options op = new BitmapFactory.Options();
            // 仅读取Bitmap宽高
            op.inSampleSize = 1;
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            op.inJustDecodeBounds = true;
            int outW = 0;
            int outH = 0;

            if (uri == null)
            {
                if (imgFullName == null || imgFullName.length() == 0)
                {
                    Log.d(TAG, "getMatchedImage, imgFullName is empty");
                    return null;
                }
                BitmapFactory.decodeFile(imgFullName, op);

                outW = op.outWidth;
                outH = op.outHeight;
            }
            else
            {
                inputStream = ContentUtil.getStream(context, uri);
                if (inputStream == null)
                {
                    Log.d(TAG, "getMatchedImage, inputStream is null, uri=" + uri.toString());
                    return null;
                }
                BitmapFactory.decodeStream(inputStream, null, op);
                closeStream(inputStream);

                outW = op.outWidth;
                outH = op.outHeight;
            }
            Log.d(TAG, "getMatchedImage, outW=" + outW + ", outH=" + outH);

            // An outWidth or outHeight of -1 means the header could not be decoded.
            if (op.mCancel || outW == -1 || outH == -1)
            {
                Log.d(TAG, "getMatchedImage, return, op.mCancel=" + op.mCancel);
                return null;
            }
            if (outW == 0 && outH == 0)
            {
                return null;
            }

            // newW and canUseMem only feed the fallback sample size after a failed decode; for a
            // 1080x1920 view canUseMem is 3110400 pixels.
            int newW = width < height ? width : height;
            int canUseMem = (int) (width * height * 1.5);
            int degreeDegree = 0;

            // A landscape image on a portrait view is shown turned by 90 degrees, so its sides are
            // swapped when choosing the sample size: a 4000x3000 image on 1080x1920 gives
            // getSimpleSize(3000, 4000, 1080, 1920) = 2.
            if (outW > outH)
            {
                if (width < height)
                {
                    newW = height;
                    degreeDegree = 90;
                }
            }
            int sampleSize = 0;
            if (degreeDegree == 0)
            {
                sampleSize = getSimpleSize(outW, outH, width, height);
            }
            else
            {
                sampleSize = getSimpleSize(outH, outW, width, height);

            }
            Log.d(TAG, "getMatchedImage, sampleSize=" + sampleSize);

            op.inSampleSize = sampleSize;
            op.inJustDecodeBounds = false;
            op.inDither = false;

            op.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (uri == null)
            {
                try
                {
                    bitmap = BitmapFactory.decodeFile(imgFullName, op);
                }
                catch (Exception | OutOfMemoryError e)
                {
                    e.printStackTrace();
                    // After an exception or running out of memory, retries once with a sample size
                    // computed from newW and canUseMem.
                    op.inSampleSize = ThumbnailUtils.computeSampleSize(op, newW, canUseMem);
                    Log.d(TAG, "getMatchedImage, new sampleSize=" + op.inSampleSize);
                    bitmap = BitmapFactory.decodeFile(imgFullName, op);
                }
            }
            else
            {
                inputStream = ContentUtil.getStream(context, uri);
                if (inputStream == null)
                {
                    Log.d(TAG, "getMatchedImage, inputStream is null, 2, uri=" + uri.toString());
                    return null;
                }
                try
                {
                    bitmap = BitmapFactory.decodeStream(inputStream, null, op);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The stream branch also retries on an exception; an Error, or a second
                    // failure, returns null.
                    op.inSampleSize = ThumbnailUtils.computeSampleSize(op, newW, canUseMem);
                    Log.d(TAG, "getMatchedImage, by stream, new sampleSize=" + op.inSampleSize);
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(inputStream, null, op);
                    }
                    catch (Exception e1)
                    {
                        return null;
                    }
                    catch (Error e1)
                    {
                        return null;
                    }
                }
                catch (Error e)
                {
                    return null;
                }
                finally
                {
                    closeStream(inputStream);
                }
            }
            Log.d(TAG, "getMatchedImage, outW=" + outW + ", outH=" + outH + ", newW=" + width + ", newH="
                    + height + ", degree=" + degreeDegree);
            Bitmap outBmp = null;
            if (bitmap != null)
            {
                // EXIF data needs a file path, so for a URI the path is looked up in the
                // MediaStore DATA column.
                if (TextUtils.isEmpty(imgFullName) && uri != null)
                {
                    imgFullName = getContentPath(context, uri);
                }
                if (!TextUtils.isEmpty(imgFullName))
                {
                    outBmp = PictureUtil.rotate(bitmap, PictureUtil.getExifOrientation(imgFullName));
                    if (outBmp != null)
                    {
                        // The rotation decision is made again on the EXIF-corrected bitmap,
                        // because the EXIF rotation may already have turned a landscape image
                        // upright, or the reverse.
                        if (outBmp.getWidth() > outBmp.getHeight() && width < height)
                        {
                            degreeDegree = 90;
                        }
                        else
                        {
                            degreeDegree = 0;
                        }
                        // When rotate returned a new bitmap, the decoded one is freed at once to
                        // limit peak memory.
                        if (outBmp != bitmap && !bitmap.isRecycled())
                        {
                            bitmap.recycle();
                        }
                    }
                    else
                    {
                        outBmp = bitmap;
                    }
                }
                else
                {
                    outBmp = bitmap;
                }
            }
            else
            {
                outBmp = bitmap;
            }
            // Draws a rotated copy with filtering and frees the source; if the copy fails, null is
            // returned instead of the unrotated image.
            if (degreeDegree > 0)
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(degreeDegree);
                bitmap = null;
                try
                {
                    bitmap = Bitmap.createBitmap(outBmp, 0, 0, outBmp.getWidth(), outBmp.getHeight(), matrix,
                            true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                outBmp.recycle();
                if (bitmap == null)
                {
                    Log.d(TAG, "getMatchedImage, bitmap is null");
                    return null;
                }
                return bitmap;
            }
            return outBmp;
        }
        catch (Exception e)
        {
            return null;
        }
        catch (Error e)
        {
            return null;
        }
    }

    /**
     * Returns the text after the first "%3A" (an encoded colon), or srcId unchanged when there is
     * none; a null srcId throws.
     */
    private static String amendImageId(String srcId)
    {
        int index = srcId.indexOf("%3A");
        if (index >= 0)
        {
            index = index + 3;
            return srcId.substring(index);
        }
        return srcId;
    }

    private static void closeStream(InputStream stream)
    {
        if (stream == null)
        {
            return;
        }
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the file path behind a content URI through the DATA column. It returns null when
     * there is no row or any step throws, and closes the cursor either way.
     */
    private static String getContentPath(Context context, final Uri uri)
    {
        Cursor cursor = null;
        try
        {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst())
            {
                return cursor.getString(columnIndex);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns 1 when the source already fits, otherwise the larger integer ratio of the two sides:
     * 5000x1000 against 1080x1920 gives max(4, 0) = 4. A zero max size, as for a view not yet
     * measured, makes the division throw, which getMatchedImage turns into null.
     */
    private static int getSimpleSize(int sourceWidth, int sourceHeight, int maxWidth, int maxHeight)
    {
        if (sourceWidth <= maxWidth && sourceHeight <= maxHeight)
        {
            return 1;
        }
        return Math.max(sourceWidth / maxWidth, sourceHeight / maxHeight);
    }

    /**
     * Deletes by file path when one is given. Otherwise it takes the id from the URI, strips any
     * "%3A" prefix and deletes the MediaStore entry by that id, but only if the id is all digits;
     * any other URI is ignored.
     */
    public static void deleteImage(Context context, String filePath, Uri fileUri)
    {
        Log.d(TAG, "deleteImage, filePath=" + filePath + ", fileUri=" + fileUri);
        if (filePath != null && filePath.length() > 0)
        {
            FileUtil.deleteFile(filePath, null);
        }
        else if (fileUri != null && fileUri.toString().length() > 0)
        {
            String fileName = fileUri.toString();
            fileName = ExternalProvider.getIdFromUri(fileName);
            if (fileName == null || !amendImageId(fileName).matches("[0-9]+"))
            {
                return;
            }
            fileName = amendImageId(fileName);
            ExternalProvider provider = new ExternalProvider(context.getContentResolver());
            provider.delete(Long.parseLong(fileName));
        }
    }
}
