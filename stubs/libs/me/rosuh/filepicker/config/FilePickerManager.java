/*
 * Stand-in for AndroidFilePicker (not served by any registry here), written from the app's calls.
 * from(activity) starts a pick; obtainData() gives the paths of the files chosen in the last pick,
 * which the app reads in its onActivityResult.
 */
package me.rosuh.filepicker.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FilePickerManager {

    private static List<String> data = new ArrayList<>();

    public static FilePickerConfig from(Activity activity) {
        return new FilePickerConfig(activity);
    }

    /** The local paths of the files chosen in the last pick; empty if it was cancelled or failed. */
    public static List<String> obtainData() {
        return data;
    }

    static void saveData(List<String> paths) {
        data = paths;
    }
}
