/*
 * Saves a bitmap as PNG in a resource-named folder under external storage, then asks the media
 * scanner to index it so galleries show it.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {
    public static boolean saveScreenshot(Bitmap screenshot) {
        boolean result = false;
        String rootPath = Environment.getExternalStorageDirectory() + File.separator + AppUtils.getStringById(AppUtils.getResourceId("file_name", "string"));
        File appDir = new File(rootPath);
        if (!appDir.exists()) {
            // mkdir creates only this one level below the storage root.
            appDir.mkdir();
        }
        // 要保存的图片文件名
        String fileName = AppUtils.getStringById(AppUtils.getResourceId("user_info_screenshot_name", "string"));
        File file = new File(appDir, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so quality 100 has no effect; the result is what compress reports,
            // or false on IOException.
            result = screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri uri = Uri.fromFile(file);
            AppUtils.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
