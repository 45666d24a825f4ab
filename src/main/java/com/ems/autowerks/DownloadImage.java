/*
 * Downloads the image at the URL passed as the first execute() argument and writes it to APP_ICON
 * inside the app folder on external storage, off the UI thread. Nothing is fetched when the URL is
 * null or blank or external storage isn't mounted, and any exception ends the task without a
 * result.
 */
package com.ems.autowerks;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadImage extends AsyncTask<String, Void, Void> {

   @Override
    protected Void doInBackground(String... params) {
        String iconImageUrl = params[0];
        // FileOutputStream replaces an existing icon file on each run; the folder itself is
        // created by LoadingActivity.onCreate.
        File savePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DataApp.APP_FORDER_NAME + "/" + DataApp.APP_ICON);
        Log.i("DownloadImage.doInBackground()", "----> " + iconImageUrl + "  - " + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        try {
            if (iconImageUrl != null && !iconImageUrl.trim().equals("") && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                URL imageUrl = new URL(iconImageUrl.trim());
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // Starts at 100 bytes and grows as bytes are appended; the whole body is read into
                // memory before the file is opened, so a read error happens before anything is
                // written.
                ByteArrayBuffer baf = new ByteArrayBuffer(100);
                // Reads one byte at a time until read() returns -1 at end of stream.
                while (true) {
                    int current = bis.read();
                    if (current == -1) {
                        break;
                    }
                    baf.append(current);
                }
                bis.close();
                FileOutputStream fos = new FileOutputStream(savePath);
                fos.write(baf.toByteArray());
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
