/*
 * Stand-in for AndroidFilePicker (not served by any registry here), written from the app's calls.
 * forResult(requestCode) lets the user pick one file with the system's document picker
 * (ACTION_GET_CONTENT, openable files of any type), started for result from a small headless fragment
 * added to the activity, so no manifest entry is needed. When the picker answers, the fragment copies the
 * chosen document into the app's cache folder under its own name (a file:// answer is used where it is),
 * keeps that path for FilePickerManager.obtainData(), removes itself and hands the answer on to the
 * activity's onActivityResult with the same request code, result code and intent.
 */
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FilePickerConfig {

    private static final String REQUEST_CODE = "requestCode";

    private final Activity activity;

    FilePickerConfig(Activity activity) {
        this.activity = activity;
    }

    /** The system picker returns one file unless asked for more, so there is nothing to change. */
    public FilePickerConfig enableSingleChoice() {
        return this;
    }

    /** Check boxes belong to the library's own file list; the system picker draws its own. */
    public FilePickerConfig showCheckBox(boolean show) {
        return this;
    }

    public void forResult(int requestCode) {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(fragment, "FilePicker").commit();
        activity.getFragmentManager().executePendingTransactions();
    }

    public static class PickerFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, getArguments().getInt(REQUEST_CODE));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            List<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = localPath(activity, data.getData());
                if (path != null) paths.add(path);
            }
            FilePickerManager.saveData(paths);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        /** The chosen document as a local file path, or null if it cannot be read. */
        private static String localPath(Activity activity, Uri uri) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
            ContentResolver resolver = activity.getContentResolver();
            String name = uri.getLastPathSegment();
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
            }
            File file = new File(activity.getCacheDir(), new File(name == null ? "document" : name).getName());
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) return null;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return file.getPath();
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
    }
}
