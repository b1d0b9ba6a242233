/*
 * Downloads a file from a URL given in the start intent through the system DownloadManager, then
 * opens the package installer on it once that download succeeds. onStartCommand reads the URL on a
 * worker thread and enqueues the request, keeping the returned id in downloadId. The receiver
 * registered in onCreate acts only on the completion broadcast carrying that id. The enqueue and
 * the later file lookup both build the file name from the URL's last path segment, so they must
 * stay in step. The service stops itself after the completion is handled, whether or not it
 * succeeded.
 */
package com.talvemex.fqgamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.io.File;

public class DownloadService extends Service {
    private BroadcastReceiver downloadReceiver;
    private String downloadUrl;
    /**
     * Until enqueue runs this stays 0, so the receiver's -1 default for a missing extra never
     * matches it.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    public DownloadService() {
        // Built in the constructor so the same instance exists for onCreate to register and
        // onDestroy to unregister.
        downloadReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    installCompletedDownload();
                }
            }
        };
    }

    private void installCompletedDownload(){
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // No row or a status other than successful means nothing to install; the cursor is closed
        // and the service stops on both paths.
        if(!cursor.moveToFirst() || DownloadManager.STATUS_SUCCESSFUL != cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))){
            cursor.close();
            stopSelf();
            return;
        }
        cursor.close();
        // Rebuilds the destination chosen in startDownload: for a URL ending in "/files/game.apk"
        // both use the substring "/game.apk" under the public Downloads directory.
        String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        installApk(new File(apkPath));
        stopSelf();
    }

    private void installApk(File file){
        if(!file.exists()){
            return;
        }
        Uri installUri;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            installUri =  FileProvider.getUriForFile(AppUtils.getAppContext(), AppUtils.getAppContext().getPackageName() + ".fileprovider", file);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            installUri = Uri.fromFile(file);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        installIntent.setDataAndType(installUri, "application/vnd.android.package-archive");
        AppUtils.getAppContext().startActivity(installIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the work is moved to a thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is itself read from the "key_download_url" string resource, so
                // senders must use that same resource value.
                downloadUrl = intent.getStringExtra(AppUtils.getStringById(AppUtils.getResourceId("key_download_url", "string")));
                startDownload();
            }
        }).start();
        return START_NOT_STICKY;
    }
    private void startDownload(){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        downloadManager = (DownloadManager) AppUtils.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Each new start overwrites downloadUrl and downloadId, so only the latest download's
        // completion triggers an install.
        downloadId = downloadManager.enqueue(request);
    }
}
