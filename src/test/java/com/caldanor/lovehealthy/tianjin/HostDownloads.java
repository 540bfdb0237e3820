package com.caldanor.lovehealthy.tianjin;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager: for a finished download it gives the type and the content uri of
 * the file, as the system's download service does, and the download provider behind that uri
 * ({@link #install()}) answers with the file's path.
 */
@Implements(DownloadManager.class)
public class HostDownloads extends ShadowDownloadManager {
    static final Uri ALL = Uri.parse("content://downloads/all_downloads");
    /** The id of the latest download asked for. */
    static long last;

    /** Puts the system's download provider in place. */
    static void install() {
        Robolectric.setupContentProvider(Provider.class, ALL.getAuthority());
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        return last = super.enqueue(request);
    }

    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
        DownloadManager.Request request = getRequest(id);
        return request == null ? null : String.valueOf(((ShadowRequest) Shadow.extract(request)).getMimeType());
    }

    @Implementation
    protected Uri getUriForDownloadedFile(long id) {
        DownloadManager.Request request = getRequest(id);
        if (request == null || ((ShadowRequest) Shadow.extract(request)).getStatus() != DownloadManager.STATUS_SUCCESSFUL) {
            return null;
        }
        return ContentUris.withAppendedId(ALL, id);
    }

    /** The system's download provider, for the downloads HostDownloads knows. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            DownloadManager manager = getContext().getSystemService(DownloadManager.class);
            DownloadManager.Request request = ((ShadowDownloadManager) Shadow.extract(manager)).getRequest(ContentUris.parseId(uri));
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            if (request != null) {
                cursor.addRow(new Object[]{((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getDestination().getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
