package com.syvaria.mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.MmsInfo;
import com.syvaria.contact.biz.model.MmsPartInfo;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.PlayerDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the parts of an MMS (content://mms/part) for the conversation and the MMS viewer.
 */
public class MmsUtil {

    private static final String PART_URI = "content://mms/part/";

    /**
     * Subject, texts, images and audio of the message in part order. Images are shown at screen
     * width, audio parts are links that play them.
     */
    public static SpannableStringBuilder getMmsContent(final Context context, MmsInfo mmsInfo) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mmsInfo.subject)) {
            ssb.append(mmsInfo.subject).append('\n');
        }
        List<MmsPartInfo> parts = XmsBiz.getInstance().getMmsPartListOf(mmsInfo.xmsId);
        if (parts == null) {
            return ssb;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (final MmsPartInfo part : parts) {
            String type = part.contentType == null ? "" : part.contentType;
            if (type.startsWith("text/")) {
                if (!TextUtils.isEmpty(part.data)) {
                    ssb.append(part.data).append('\n');
                }
            } else if (type.startsWith("image/")) {
                Bitmap bitmap = getBitmap(context, part.partId, width, 0);
                if (bitmap != null) {
                    int start = ssb.length();
                    ssb.append(' ');
                    ssb.setSpan(new ImageSpan(context, bitmap), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append('\n');
                }
            } else if (type.startsWith("audio/")) {
                int start = ssb.length();
                ssb.append(context.getString(R.string.mms_player_dialog_play_audio));
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        new PlayerDialog(context, Uri.parse(PART_URI + part.partId)).show();
                    }
                }, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append('\n');
            }
        }
        return ssb;
    }

    /**
     * The part's image, scaled down by powers of two to fit the given size; 0 leaves that side
     * free. Null when the part cannot be read or decoded.
     */
    public static Bitmap getBitmap(Context context, long partId, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(partId, options);
        if (options.outWidth <= 0) {
            return null;
        }
        int sample = 1;
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(partId, options);
    }

    private static Bitmap decode(long partId, BitmapFactory.Options options) {
        InputStream is = XmsBiz.getInstance().openMmsPartInputStream(partId);
        if (is == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first image of the message, as a thumbnail of half the screen width.
     */
    public static Bitmap getMmsFirstBitmap(Context context, MmsInfo mmsInfo) {
        List<MmsPartInfo> parts = XmsBiz.getInstance().getMmsPartListOf(mmsInfo.xmsId);
        if (parts == null) {
            return null;
        }
        for (MmsPartInfo part : parts) {
            if (part.contentType != null && part.contentType.startsWith("image/")) {
                return getBitmap(context, part.partId, context.getResources().getDisplayMetrics().widthPixels / 2, 0);
            }
        }
        return null;
    }

    /**
     * The texts of the message joined by line breaks, or null when it has none.
     */
    public static String getMmsTextPart(MmsInfo mmsInfo) {
        List<MmsPartInfo> parts = XmsBiz.getInstance().getMmsPartListOf(mmsInfo.xmsId);
        if (parts == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (MmsPartInfo part : parts) {
            if (part.contentType != null && part.contentType.startsWith("text/") && !TextUtils.isEmpty(part.data)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part.data);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
