/*
 * Every folder this class hands out is built through dir(), which uses the external files dir when
 * storage is mounted and falls back to filesDir otherwise. The instance methods (topics, camera
 * file) use the application context held by a lazily created singleton, while the static helpers
 * take a context on each call. getFilePath turns a picked uri into a readable path by trying three
 * things in order: the documents-provider rules, the DATA column, and finally a copy into the
 * cache dir.
 */
package com.caldanor.core.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the app: camera shots, downloads, and cached objects ("topics") kept by Java
 * serialization, all under the app's own storage (external files dir when mounted, else the
 * internal one). Needs ContextUtil.init.
 */
public class AppStorage {

    private static final String TAG = "AppStorage";
    /**
     * This is the folder name under the downloads dir. Changing it leaves files already saved
     * under the old name where clearDownloadDir no longer reaches them.
     */
    private static final String DOWNLOAD_SUBDIR = "ihealthy";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppStorage instance;

    private final Context context;

    private AppStorage(Context context) {
        // Keeps the application context rather than the caller's, so the singleton never holds on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    public static AppStorage getInstance() {
        if (instance == null) {
            synchronized (AppStorage.class) {
                if (instance == null) {
                    // The context is read only on the first call. Later calls reuse this instance.
                    instance = new AppStorage(ContextUtil.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The same file as getDownloadFile(name): ImageUtil.cropImage writes its result there, and its
     * callers read the crop back through this file (getCameraImagePath).
     */
    public File getCameraFile(String name) {
        return getDownloadFile(name, context);
    }

    /**
     * Stores data under the topic name, replacing what was there. Data that is not Serializable
     * is not stored (the failure is logged).
     */
    public synchronized void writeTopic(String topic, Object data) {
        File file = topicFile(topic);
        // Each write truncates the file and rewrites it whole. Because the method is synchronized,
        // readTopic in this process never sees a half-written file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (Exception e) {
            Logger.logError(TAG, "writeTopic " + topic + ": " + e);
            // A failed write can leave a partial stream behind. Deleting the file makes the topic
            // read back as absent rather than partial.
            file.delete();
        }
    }

    /**
     * The object last written under the topic, or null when there is none or it can't be read.
     */
    public synchronized Object readTopic(String topic) {
        File file = topicFile(topic);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller must cast the result. Data written by a class that has since changed
            // fails to deserialise and ends up in the catch, which returns null.
            return in.readObject();
        } catch (Exception e) {
            Logger.logError(TAG, "readTopic " + topic + ": " + e);
            return null;
        }
    }

    /**
     * The file of that name in the download folder, where the download manager saves the files
     * of the web pages.
     */
    public static File getDownloadFile(String name, Context context) {
        // downloadDir creates the folder, but not the file itself.
        return new File(downloadDir(context), name);
    }

    /**
     * Empties the download folder but keeps the folder itself. listFiles returns null when the
     * folder cannot be listed, in which case nothing is cleared.
     */
    public static void clearDownloadDir() {
        File[] files = downloadDir(ContextUtil.getContext()).listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * The file system path behind a file or content uri. Content that has no readable path is
     * copied into the cache dir and that copy's path returned. Returns "" when nothing works.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, cannot be resolved to a local path here.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return "";
        }
        String path = null;
        try {
            path = documentPath(context, uri);
            if (path == null) {
                path = queryDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getFilePath " + uri + ": " + e);
        }
        // A path is returned only if this app can read it. A path the provider reports but the app
        // cannot read falls through to the copy.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    public static String readAssetText(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole asset into memory in 8 KB chunks, then decodes it as UTF-8.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logError(TAG, "readAssetText " + name + ": " + e);
            // A missing asset or a read error gives an empty string, the same result as an empty
            // asset.
            return "";
        }
    }

    private File topicFile(String topic) {
        // The topic name is used as the file name inside the topic folder, so it must be a valid
        // file name.
        return new File(dir(context, "topic"), topic);
    }

    private static File downloadDir(Context context) {
        // For example, this gives <external files>/Download/ihealthy. mkdirs runs on every call,
        // so the folder is recreated if it has been deleted.
        File dir = new File(dir(context, Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_SUBDIR);
        dir.mkdirs();
        return dir;
    }

    private static File dir(Context context, String type) {
        File dir = null;
        // getExternalFilesDir can still return null even when storage is mounted, so the null
        // check below covers both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(type);
        }
        if (dir == null) {
            // The internal fallback is a subfolder of filesDir named after the type.
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    private static void deleteRecursively(File file) {
        // Children are deleted first, because File.delete fails on a non-empty directory.
        // listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static String documentPath(Context context, Uri uri) {
        // Only documents-provider uris are handled here. Any other uri returns null, and
        // getFilePath then queries its DATA column directly.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Document ids have the form volume:relative/path, and the limit of 2 keeps any colons
            // inside the path. Only the primary volume is mapped; for example, primary:DCIM/a.jpg
            // becomes <external storage>/DCIM/a.jpg. Other volumes return null.
            String[] split = docId.split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // An id starting with raw: carries the absolute path after the prefix; for example,
            // raw:/storage/x.pdf gives /storage/x.pdf.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            // Otherwise the id is expected to be a number appended to the public downloads uri. A
            // non-numeric id returns null, leaving getFilePath to try the uri's own DATA column.
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids have the form image:42. The prefix picks the MediaStore table, and the
            // number is matched against _id.
            String[] split = docId.split(":", 2);
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor, and it accepts a null resource, which the check
        // below handles.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider has no DATA column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "no data column for " + uri + ": " + e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The display name is used only to name the copy.
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "no display name for " + uri + ": " + e);
        }
        if (TextUtils.isEmpty(name)) {
            // When there is no name, the copy is called picked_ followed by the current time in
            // milliseconds, giving a distinct name per millisecond.
            name = "picked_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // getName keeps only the last path segment, so a display name like ../x.jpg still lands in
        // the picked folder as x.jpg. A later copy with the same name overwrites the earlier one.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null, which gives an empty result.
            if (in == null) {
                return "";
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.logError(TAG, "copy " + uri + ": " + e);
            // A partial copy is deleted so that no truncated file stays in the cache.
            file.delete();
            return "";
        }
    }
}
