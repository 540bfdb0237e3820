/*
 * Handles two DownloadManager broadcasts. When a download completes, it asks DownloadManager for
 * the file's MIME type and URI, resolves that URI to a path through AppStorage, turns the path
 * back into a URI with ImageUtil.getFileUri and opens it. When the download notification is
 * clicked, it opens the system downloads list. Any exception on either path is printed and shown
 * as a failure toast.
 */
package com.caldanor.lovehealthy.tianjin.Receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.caldanor.core.util.AppStorage;
import com.caldanor.core.util.ImageUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
       private final String TAG = DownloadCompleteReceiver.class.getSimpleName();

       @Override
       public void onReceive(Context context, Intent intent) {
           if (intent == null){
               return;
           }
           try {
               if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                   // -1 when the broadcast carries no download id.
                   long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                   Logger.logInfo(TAG,"downloadId:" + downloadId) ;
                   DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                   String mimeString = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                   Logger.logInfo(TAG,"getMimeTypeForDownloadedFile:" + mimeString) ;
                   // The wildcard replaces a missing or empty type, so openFile always receives a
                   // non-empty type.
                   if (TextUtils.isEmpty(mimeString)){
                       mimeString = "*/*";
                   }
                   Uri fileUri = downloadManager.getUriForDownloadedFile(downloadId);
                   // A null URI ends handling silently, with no toast.
                   if (fileUri == null){
                       return;
                   }
                   Logger.logInfo(TAG,"UriForDownloadedFile:" + fileUri) ;
                   String realPath = AppStorage.getFilePath(context,fileUri);
                   Logger.logInfo(TAG,"path:" + realPath) ;
                   File file = new File(realPath);
                   Uri path = ImageUtil.getFileUri(context,file);
                   if (path != null){
                       new Thread().start();
                       // Opens the file with the application instance rather than the receiver's
                       // context.
                       ImageUtil.openFile(MyApplication.getInstance(), path, mimeString);
                   }
               }else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
                   Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                   // NEW_TASK is needed because a receiver's context is not an Activity, and
                   // starting an activity from it without this flag fails.
                   viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   context.startActivity(viewDownloadIntent);
               }
           }catch(Exception e){
               e.printStackTrace();
               ToastUtil.showToast("下载失败");
           }

       }
}
