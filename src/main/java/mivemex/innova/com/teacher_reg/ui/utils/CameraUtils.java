package mivemex.innova.com.teacher_reg.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {

    /**
     * Gives a content Uri that the camera can write a new photo to. The photo goes into the
     * "Temp Files" folder under "Education Plus Downloads" in the given folder, which the screens
     * empty again, and its path is kept in the pref "ImgPath" so the screen can read it back once
     * the camera returns.
     */
    public static Uri getOutputMediaFileUri(Context context, String folderName) {
        File tempFolder = new File(new File(folderName, "Education Plus Downloads"), "Temp Files");
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(tempFolder, "IMG_" + timeStamp + ".jpg");

        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE).edit();
        editor.putString("ImgPath", mediaFile.getAbsolutePath());
        editor.apply();

        return FileProvider.getUriForFile(context, "mivemex.innova.com.teacher_reg.provider", mediaFile);
    }
}
