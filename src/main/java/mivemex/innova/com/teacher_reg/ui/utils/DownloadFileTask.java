/*
 * Fetches one file over HTTP on a plain background thread and streams it to app-specific external
 * storage, then reports back on the main thread. The constructor both stores its arguments and
 * launches the work, so a caller only writes new DownloadFileTask(...). The dialog passed in is
 * closed at the end, whatever the outcome, if it is still showing.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one attachment into the app's "Education Plus Downloads" folder. Creating the task
 * starts the download on its own thread; when it ends the given progress dialog is dismissed and
 * a toast tells the user where the file was saved, or that the download failed.
 */
public class DownloadFileTask {

    private final Context context;
    private final String downloadUrl;
    private final ProgressDialog progressDialog;

    public DownloadFileTask(Context context, String downloadUrl, ProgressDialog progressDialog) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.progressDialog = progressDialog;

        // The thread starts only after the three fields are assigned, so download always sees them
        // set. The work runs off the main thread because Android forbids network I/O there.
        new Thread(this::download).start();
    }

    private void download() {
        File outputFile = null;
        String message;
        try {
            File baseDir = context.getExternalFilesDir(null);
            File downloadDir = new File(baseDir, "Education Plus Downloads");
            // mkdirs can fail without throwing, so its result is checked. A folder that already
            // exists skips the call.
            if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                throw new IOException("Cannot create " + downloadDir);
            }

            // The saved file takes the URL's last path segment as its name, so two URLs ending in
            // the same segment write the same file, and the second replaces the first. A null or
            // empty segment is treated as a failure.
            String fileName = Uri.parse(downloadUrl).getLastPathSegment();
            if (fileName == null || fileName.isEmpty()) {
                throw new IOException("No file name in " + downloadUrl);
            }
            outputFile = new File(downloadDir, fileName);

            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            try {
                // Any status other than 200 ends in the failure message and the partial-file
                // cleanup below.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Server returned " + connection.getResponseCode());
                }
                // try-with-resources closes both streams before the finally block disconnects.
                // Copying uses 8 KB chunks and writes only the count read each time.
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            } finally {
                connection.disconnect();
            }
            message = "File downloaded to " + outputFile.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Removes what a broken transfer wrote, so a truncated download is not left under the
            // real name.
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
            }
            message = "Download failed. Please try again later";
        }

        final String result = message;
        // The dialog and the toast must be touched on the main thread, so the outcome is posted to
        // the main looper. result is a final copy because message is assigned in two branches, and
        // a lambda can capture only effectively final locals.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        });
    }
}
