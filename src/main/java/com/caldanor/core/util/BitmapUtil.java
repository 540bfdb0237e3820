/*
 * Turns file paths, base64 text and drawables into bitmaps, and writes bitmaps into the app's
 * pictures folder. Each method returns null or false on bad input or failure instead of throwing,
 * and logs the two failure paths through Logger. saveBitmap hands the written file to
 * ImageUtil.saveImageToGallery only after the write has fully succeeded.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Log tag for the two error paths, the base64 decode and the file write.
     */
    private static final String TAG = "BitmapUtil";

    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix. Returns null
     * for empty or undecodable input.
     */
    public static Bitmap decodeBase64Image(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        int comma = data.indexOf(',');
        // Only text that starts with "data:" loses everything up to and including the first comma,
        // so "data:image/png;base64,<payload>" becomes "<payload>". Other text is decoded whole,
        // comma and all.
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // BitmapFactory returns null for bytes that are valid base64 but not an image, and
            // that null is returned as it is.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, "decodeBase64Image: " + e);
            return null;
        }
    }

    /**
     * Writes the bitmap into the app's pictures folder as PNG, or JPEG for a .jpg/.jpeg name. With
     * toGallery it is also added to the system gallery. Returns false when nothing was written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, boolean toGallery) {
        if (context == null || bitmap == null || fileName == null) {
            return false;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is not available, so the
            // Pictures folder under the internal files directory is used instead.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The result is ignored. A folder that could not be made shows up as an exception from
        // FileOutputStream, which is caught below.
        dir.mkdirs();
        File file = new File(dir, fileName);
        String lower = fileName.toLowerCase();
        // The check is on the lowercased name, so "Shot.JPG" is written as JPEG. Any other name,
        // such as "a.webp", gets PNG data and keeps its name.
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. PNG is lossless and does not use it.
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "saveBitmap " + file + ": " + e);
            return false;
        }
        if (toGallery) {
            // The gallery step's result does not change the return value, which only reports the
            // file write.
            ImageUtil.saveImageToGallery(context, file);
        }
        return true;
    }

    /**
     * Returns null for a null drawable or one without a size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // This returns the drawable's own Bitmap object, so changing or recycling it also
            // affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, gives null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 100x50 drawable costs 20,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
