/*
 * Decodes image files and resources into bitmaps sized to requested bounds, reshapes bitmaps
 * (rounded corners, scaling, cropping, rotation and mirroring), reads EXIF rotation and writes
 * bitmaps to disk or to bytes. The bounded decoders share one path. A bounds-only decode reads the
 * source size, calSampleSize turns the limits into a subsampling factor, and for files
 * getProperOptions re-measures until the reported size fits before the real decode. Most methods
 * swallow failures and return null or the input bitmap, while the OrThrow variants let decode
 * errors reach the caller. saveBitmap compresses into memory first so it can check free space
 * through SyvariaStorage before writing.
 */
package com.syvaria.gallery.biz.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.syvaria.gallery.biz.vo.SaveResult;
import com.syvaria.library.log.JLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	private final static JLogger logger = JLogger.getLogger(ImageUtils.class.getSimpleName());

	/**
	 * Format codes for saveBitmap; any value other than IMAGE_TYPE_JPEG is saved as PNG.
	 */
	public final static int IMAGE_TYPE_JPEG = 0x01;
	public final static int IMAGE_TYPE_PNG = 0x02;

	/**
	 * Reads only the header, so no pixel memory is allocated; for an unreadable resource the rect
	 * carries whatever size fields the decoder left in the options.
	 */
	public static Rect decodeBmpSize(Context context,int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		return new Rect(0,0,opt.outWidth,opt.outHeight);
	}

	public static Rect decodeBmpSize(String fileName){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, opt);
		return new Rect(0,0,opt.outWidth,opt.outHeight);
	}

	/**
	 * Reports the size the file would have once decoded within the limits, starting from the
	 * smaller per-axis sample size (samePercent false); null if the header can't be read.
	 */
	public static Rect decodeBmpSizeBy(String fileName,int maxWidth,int maxHeight) {
		BitmapFactory.Options options = getProperOptions(fileName,maxWidth,maxHeight,false);
		if (options == null) {
			return null;
		}
		return new Rect(0,0,options.outWidth,options.outHeight);
	}

	/**
	 * A maxHeight of 0 leaves the height unbounded; any throwable, including OutOfMemoryError,
	 * becomes null.
	 */
	public static Bitmap decodeByWidth(String fileName,int maxWidth){
		try {
			return decodeFileOrThrow(fileName, maxWidth, 0);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Bitmap decodeByHeight(String fileName,int maxHeight){
		try {
			return decodeFileOrThrow(fileName, 0, maxHeight);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Bitmap decodeByWidthOrThrow(String fileName,int maxWidth){
		return decodeFileOrThrow(fileName, maxWidth, 0);
	}

	public static Bitmap decodeByHeightOrThrow(String fileName,int maxHeight){
		return decodeFileOrThrow(fileName, 0, maxHeight);
	}

	public static Bitmap decodeFile(String fileName,int maxWidth,int maxHeight) {
		try {
			return decodeFileOrThrow(fileName, maxWidth, maxHeight);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * With no positive limit it decodes at full size; otherwise one sample size computed from the
	 * header is applied, without the re-measuring loop used for files.
	 */
	public static Bitmap decodeResource(Context ctx,int resId,int maxWidth,int maxHeight) {
		if (maxWidth <= 0 && maxHeight <= 0) {
			return decodeResource(ctx,resId);
		}

		try {
			return decodeResOrThrow(ctx,resId,maxWidth,maxHeight,true);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Only OutOfMemoryError is turned into null; other errors propagate to the caller.
	 */
	public static Bitmap decodeResource(Context ctx, int resId){
		try {
			return BitmapFactory.decodeResource(ctx.getResources(), resId);
		} catch (OutOfMemoryError e) {
			return null ;
		}
	}

	public static Bitmap decodeFileOrThrow(String fileName,int maxWidth,int maxHeight){
		return decodeFileOrThrow(fileName, maxWidth, maxHeight, true);
	}

	/**
	 * samePercent true takes the larger per-axis factor so both limits hold; false takes the
	 * smaller, so one side may stay over its limit. Returns null when the header gives no positive
	 * size.
	 */
	public static Bitmap decodeFileOrThrow(String fileName,int maxWidth,int maxHeight,boolean samePercent){

		BitmapFactory.Options tempOptions = getProperOptions(fileName,maxWidth,maxHeight,samePercent);
		if (tempOptions == null) {
			return null;
		}

		// getProperOptions leaves bounds-only mode on; switching it off here makes the same
		// options, with the chosen sample size, decode pixels.
		tempOptions.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(fileName, tempOptions );
	}

	/**
	 * Returns options still in bounds-only mode whose outWidth/outHeight hold the size at the
	 * chosen inSampleSize, or null for an unreadable file. Each loop pass decodes the header
	 * again, so the sizes are the ones the decoder actually reports rather than a division done
	 * here.
	 */
	private static BitmapFactory.Options getProperOptions(String fileName,int maxWidth,int maxHeight,boolean samePercent){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);

		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int sampleSize = calSampleSize(maxWidth,maxHeight,samePercent,options);

		// With neither limit positive the computed sample size is not applied and the full size is
		// returned.
		if (maxHeight <= 0 && maxWidth <= 0){
			//no need to retry
			return options;
		}

		// increase the sample size until the decoded bounds fit the limits
		do {
			// Example: a 4000-wide file with maxWidth 1500 starts at 3; if the reported width is
			// still above 1500, the next pass tries 4, and so on until it fits.
			options.inSampleSize = sampleSize;
			BitmapFactory.decodeFile(fileName, options);

			sampleSize++;

		} while ((maxWidth > 0 && options.outWidth > maxWidth) ||
				(maxHeight > 0 && options.outHeight > maxHeight));
		return options;
	}


	/**
	 * Returns null when the resource header gives no positive size; otherwise the sample size from
	 * calSampleSize is applied once, with no re-measuring.
	 */
	public static Bitmap decodeResOrThrow(Context ctx,int resId,int maxWidth,int maxHeight,boolean samePercent){

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Resources res = ctx.getResources();
		BitmapFactory.decodeResource(res , resId, options);

		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int sampleSize = calSampleSize(maxWidth,maxHeight,samePercent,options);

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;

		return BitmapFactory.decodeResource(res , resId, options);
	}


	/**
	 * Ceiling division per axis: 4000×3000 with limits 1000×1000 gives 4 and 3, and samePercent
	 * picks 4 (fits both) or 3 (fits only the height). A zero limit leaves that axis unbounded,
	 * and both zero gives 1.
	 */
	private static int calSampleSize(int maxWidth,int maxHeight,boolean samePercent,BitmapFactory.Options options){
		int sampleSize = 1;
		if (maxWidth != 0 || maxHeight != 0) {
			if (maxHeight == 0) {
				sampleSize = (options.outWidth + maxWidth -1 ) / maxWidth;
			}else if (maxWidth == 0) {
				sampleSize = (options.outHeight + maxHeight - 1) / maxHeight;
			}else {
				int sampleSize1 = (options.outWidth + maxWidth-1) / maxWidth;
				int sampleSize2 = (options.outHeight + maxHeight-1) / maxHeight;
				sampleSize = samePercent ? Math.max(sampleSize1,sampleSize2) : Math.min(sampleSize1,sampleSize2);
			}
		}
		return sampleSize;
	}

	/**
	 * Decodes only when the path is a regular file; a missing file or OutOfMemoryError yields
	 * null, and opt may be null for default options.
	 */
	public static Bitmap decodeFile(String fileName, BitmapFactory.Options opt) {
		Bitmap result = null;
		try {
			File file = new File(fileName);
			if (file.isFile()) {
				result = BitmapFactory.decodeFile(fileName, opt);
			}
		} catch (OutOfMemoryError e) {
		}
		return result;
	}

	public static Bitmap decodeFile(String fileName) {
		return decodeFile(fileName, null);
	}



	/**
	 * The rounded rectangle is drawn first as an opaque mask; SRC_IN then keeps source pixels only
	 * inside that mask, leaving the corners transparent. Any failure, such as running out of
	 * memory, returns null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output;
		try {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.drawRoundRect(rect, radius, radius, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} catch (Throwable e) {
			return null;
		}
		return output;
	}

	/**
	 * Scales each axis separately, so the aspect ratio changes when the target ratio differs from
	 * the source's; returns null if creating the bitmap fails.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// get bitmap
		int width = bm.getWidth();
		int height = bm.getHeight();
		// zoom Percent
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// new matrix
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		try {
			// create scale new bitmap
			Bitmap scale = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			return scale;
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Without force, a bitmap already inside the box is returned as the same instance. fillNew
	 * false fits the whole image inside the box using the smaller factor. fillNew true uses the
	 * larger factor and crops the overflowing axis equally from both sides.
	 */
	public static Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight, boolean fillNew, boolean force) {
		if (bm == null) {
			return null;
		}
		// get bitmap
		int width = bm.getWidth();
		int height = bm.getHeight();

		if (width <= newWidth && height <= newHeight && !force) {
			return bm;
		}
		// zoom Percent
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		int startX = 0;
		int startY = 0;

		if (fillNew) {
			if (scaleWidth > scaleHeight) {
				float percent = scaleWidth;
				float top = height * percent - newHeight;
				if (top > 0) {
					top = top / (percent * 2);
					startY = Math.round(top);
					height = Math.round(height - (top * 2));
				}
				scaleHeight = scaleWidth;
			} else {
				// Example: 1000×500 into 200×200 uses 0.4; the scaled width 400 overflows by 200,
				// which is 250 source pixels per side, so columns 250..749 are kept and scaled to
				// 200×200.
				float percent = scaleHeight;
				float left = width *percent -newWidth;
				if (left > 0) {
					left = left / (percent *2);
					startX = Math.round(left);
					width = Math.round(width - (left * 2));
				}
				scaleWidth = scaleHeight;
			}
		} else {
			// Fitting example: 1000×500 into 200×200 uses 0.2 on both axes, giving 200×100.
			if (scaleWidth > scaleHeight) {
				scaleWidth = scaleHeight;
			} else {
				scaleHeight = scaleWidth;
			}
		}

		// new matrix
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		try {
			// create scale new bitmap
			Bitmap scale = Bitmap.createBitmap(bm, startX, startY, width, height, matrix, true);
			return scale;
		} catch (Throwable e) {
			return null ;
		}
	}

	/**保存图片，支持jpeg和png
	 * @param b bitmap
	 * @param savePath 保存到的路径
	 * @param type 图片类型
	 * @param quality 质量
	 */
	public static SaveResult saveBitmap(Bitmap b, String savePath,
			int type, int quality) {

		// Reports outcome through a result code instead of throwing; savedPath is set only on
		// success, and an existing file is never overwritten.
		SaveResult result = new SaveResult();
		if (b == null) {
			result.result = SaveResult.RESULT_FAILED;
			return result;
		}
		File file = new File(savePath);

		if (file.exists()) {
			result.result = SaveResult.RESULT_FILE_ALREADY_EXISTS;
			return result;
		}

		File parent = file.getParentFile();
		if (parent == null) {
			result.result = SaveResult.RESULT_FAILED;
			return result;
		}

		if (!parent.exists()) {
			logger.debug("save, file not exits, create folder="+ parent.getAbsolutePath());
			if (!parent.mkdirs()) {
				logger.debug("save, mkdirs failed");
				result.result = SaveResult.RESULT_FAILED;
				return result;
			}
		}

		file = new File(savePath);

		logger.debug("save, file="+ file.getAbsolutePath());
		try {
			// The empty file is created before the space check; when space is short it is deleted
			// again.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap.CompressFormat format = (type == IMAGE_TYPE_JPEG) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		if (quality <= 0) {
			quality = 1;
		}
		if (quality > 100) {
			quality = 100;
		}
		// The whole encoded image is held in memory so its exact byte count can be compared with
		// free space before anything is written.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(format, quality, bos);

		// 有足够空间。
		if (!SyvariaStorage.hasEnoughSpace(bos.size(), savePath)) {
			try {
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			file.delete();
			result.result = SaveResult.RESULT_SPACE_NOT_ENOUGH;
			return result;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(fos == null){
			logger.debug("save, FileOutputStream is null");
			result.result = SaveResult.RESULT_FAILED;
			return result ;
		}
		try {
			bos.writeTo(fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write removes the partial file; otherwise a later save to the same path
			// would stop at the already-exists check.
			file.delete();
			result.result = SaveResult.RESULT_FAILED;
			return result;
		} finally {
			try {
				fos.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result.result = SaveResult.RESULT_SUCCEED;
		result.savedPath = file.getAbsolutePath();

		return result;
	}

	/**
	 * Reads the stream through GifDecoder and returns its getImage() result; the decoder is
	 * released even on failure, and any exception, including a missing file, gives null.
	 */
	public static Bitmap getGifFirstFrame(String gifFilePath) {
		logger.debug("getGifFirstFrame path="+gifFilePath);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(gifFilePath);
			Bitmap frame = null;

			GifDecoder gifDecoder = new GifDecoder();
			try {
				gifDecoder.readContent(inputStream, true, false);
				frame = gifDecoder.getImage();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					gifDecoder.releaseFrame();
					gifDecoder.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Converts the EXIF orientation tag to 90, 180 or 270 degrees; a missing tag, an unreadable
	 * file or any other value, including the mirrored ones, gives 0.
	 */
	public static int getExifOrientation(String filePath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			logger.warn("cannot read exif", e);
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Rotates about the centre and optionally mirrors horizontally. It returns b itself when
	 * nothing is requested, when the new bitmap can't be created, or when creation returns null,
	 * so callers can't assume a new instance.
	 */
	public static Bitmap rotateAndMirror(Bitmap b, int degrees, boolean mirror) {
		if (b == null) {
			return null;
		}
		if ((degrees != 0 || mirror) && (b != null)) {
			Matrix m = new Matrix();
			// Translate to the image's center and rotate
			m.setRotate(degrees, (float)b.getWidth() / 2, (float)b.getHeight() / 2);
			if (mirror) {
				// Mirror horizontally
				m.postScale(-1, 1);
				// Normalises negative angles, e.g. -90 becomes 270; only multiples of 90 reach a
				// translate case, and anything else, such as 45, throws. After mirroring, the
				// shift is the rotated image's width: the source width at 0/180 and its height at
				// 90/270.
				degrees = (degrees + 360) % 360;
				switch (degrees) {
					case 0:
					case 180:
						m.postTranslate(b.getWidth(), 0);
						break;
					case 90:
					case 270:
						m.postTranslate(b.getHeight(), 0);
						break;
					default:
						throw new IllegalArgumentException("Invalid degrees=" + degrees);
				}
			}
			Bitmap b2 = null;
			try {
				b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
						true);
			} catch (OutOfMemoryError e) {
				// OOM fail to generate bitmap. return the original.
				e.printStackTrace();
				return b;
			}
			if (b2 == null) {
				b2 = b;
			}
			return b2;
		}
		return b;
	}

	/**
	 * Lossless PNG encoding of the whole bitmap; null for a null bitmap.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm){
		if(bm == null){
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
