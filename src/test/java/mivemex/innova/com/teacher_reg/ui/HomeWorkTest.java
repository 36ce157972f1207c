/*
 * Drives the homework screen end to end: it signs in, opens the screen from the drawer, acts on
 * its views and checks both the list and the rows the test server keeps. The list checks are
 * against a two-row fixture. The add test goes through the bottom-sheet form, first with a picked
 * file, then with a camera photo, and then adds a second homework without a file. The
 * edit-and-delete test edits row 1 twice, then deletes both rows until the no-data view shows.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;

import static mivemex.innova.com.teacher_reg.ui.ClassWorkTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeWorkTest extends ScreenTestBase {

    @Test
    public void teacherSeesHomeworkAndDownloadsItsAttachment() throws Exception {
        HomeWork screen = openFromDrawer(signIn("anita"), R.string.homework);
        // Row 0 has no attachment, so its button is gone. Row 1 shows its submission date split
        // into a day and an upper-case month.
        View[] rows = rows(loaded(screen, R.id.homework_list, 2));
        assertEquals("Learn the poem by heart", text(rows[0], R.id.title_list_hw));
        assertEquals(View.GONE, rows[0].findViewById(R.id.attachment_btn_list_hw).getVisibility());
        assertEquals("Mathematics", text(rows[1], R.id.subject_name_list_hw));
        assertEquals("21", text(rows[1], R.id.submission_day_list_hw));
        assertEquals("DEC", text(rows[1], R.id.submission_month_list_hw));
        // The attachment button of row 1 is the one clicked, and 6930251.pdf is the file name the
        // download is expected to produce.
        download(screen, rows[1].findViewById(R.id.attachment_btn_list_hw), "6930251.pdf");
    }

    @Test
    public void teacherAddsHomeworkWithAPhotoFromTheCamera() throws Exception {
        HomeWork screen = openFromDrawer(signIn("anita"), R.string.homework);
        loaded(screen, R.id.homework_list, 2);
        openSheet(screen, R.id.addbtn_homework, R.id.bottom_sheet_hw);
        ((Spinner) screen.findViewById(R.id.class_spinner_hwadd)).setSelection(2);
        // Runs queued main-looper work so the class choice is handled before the form is used.
        ShadowLooper.idleMainLooper();
        View add = screen.findViewById(R.id.addbtn_hw_add);
        add.performClick();
        // With no submission date set, add is refused with this toast before the other fields are
        // looked at.
        waitForToast("Select submission date!");
        pickDate(screen.findViewById(R.id.dateet_hw_add), LocalDate.of(2027, 1, 8));
        type(screen, R.id.work_hw_add, "Write a letter to a friend");
        screen.findViewById(R.id.file_upload_fab_hwadd).performClick();
        pickFile(screen, localFile(screen, "letter.pdf", "letter".getBytes()));
        screen.findViewById(R.id.file_upload_fab_hwadd).performClick();
        pickFile(screen, localFile(screen, "letter.txt", "letter".getBytes()));
        // A .pdf is picked and then a .txt. After the second pick the file label is empty, so the
        // text file is not kept as the attachment.
        assertEquals("", text(screen, R.id.upload_file_name_hwadd));

        // FileProvider keeps the folders of the first app it served; each test's app has its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible, and get(null) reads it
        // without an instance.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package manager is made to report a camera before the camera button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        screen.findViewById(R.id.camera_img_upload_fab_hwadd).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The bytes are written to the path the screen stored under ImgPath, where the camera
        // would save, and then the result is delivered.
        Files.write(Paths.get(prefs().getString("ImgPath", null)), photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.photo), text(screen, R.id.upload_file_name_hwadd));
        add.performClick();

        waitForToast("HomeWork added!");
        JsonObject added = server.row("HomeWorks", "Works", "Write a letter to a friend");
        // Class position 2 gives English and section 21. The date picked as 8 Jan 2027 is stored
        // as yyyy-MM-dd, and the task defaults to "Home Work".
        assertEquals("2027-01-08|English|21|Home Work", fields(added, "SubmissionDate", "SubjectName", "SectionID", "Task"));
        String name = added.get("Attachment").getAsString();
        // The uploaded name is seven digits plus .jpg, and the server copy must match the written
        // bytes exactly.
        assertTrue(name, name.matches("\\d{7}\\.jpg"));
        assertArrayEquals(photo, Files.readAllBytes(server.files.resolve("EPLUSMobile/Eplus/" + name)));
        // The list reloads from two rows to three, with the new homework first and its button
        // labelled with the file name.
        View[] rows = rows(loaded(screen, R.id.homework_list, 3));
        assertEquals("Write a letter to a friend", text(rows[0], R.id.title_list_hw));
        assertEquals(name, text(rows[0], R.id.attachment_btn_list_hw));

        openSheet(screen, R.id.addbtn_homework, R.id.bottom_sheet_hw);
        ((Spinner) screen.findViewById(R.id.class_spinner_hwadd)).setSelection(2);
        ShadowLooper.idleMainLooper();
        type(screen, R.id.work_hw_add, "Read the letter aloud");
        add.performClick();
        waitFor("the second homework", () -> server.row("HomeWorks", "Works", "Read the letter aloud") != null);
        // The second homework gets no file picked and is stored with an empty Attachment, so the
        // earlier photo is not carried over.
        assertEquals("", server.row("HomeWorks", "Works", "Read the letter aloud").get("Attachment").getAsString());
    }

    @Test
    public void teacherEditsThenDeletesHomework() {
        HomeWork screen = openFromDrawer(signIn("anita"), R.string.homework);
        RecyclerView list = loaded(screen, R.id.homework_list, 2);
        // Clicking a row reveals its edit and delete panel, and only then can edit be clicked.
        rows(list)[1].performClick();
        View row = rows(list)[1];
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_edit_relative_list_hw).getVisibility());
        row.findViewById(R.id.edit_txt_list_hw).performClick();
        assertEquals("Home Work", text(screen, R.id.homework_edit_task));
        // The form shows the date as dd-MM-yyyy, while the server stores 2026-12-21.
        assertEquals("21-12-2026", text(screen, R.id.homework_edit_submitby));
        type(screen, R.id.homework_edit_title, "Exercise 4.3");
        screen.findViewById(R.id.okbtn_hw_edit).performClick();
        // The rows are looked up again inside the condition because the list rebinds after the
        // edit.
        waitFor("the edited homework", () -> text(rows(list)[1], R.id.title_list_hw).equals("Exercise 4.3"));
        JsonObject edited = server.row("HomeWorks", "workid", "1");
        assertEquals("Exercise 4.3|2026-12-21", fields(edited, "Works", "SubmissionDate"));
        rows(list)[1].performClick();
        rows(list)[1].findViewById(R.id.edit_txt_list_hw).performClick();
        pickDate(screen.findViewById(R.id.homework_edit_submitby), LocalDate.of(2026, 12, 23));
        screen.findViewById(R.id.okbtn_hw_edit).performClick();
        // The condition rereads the row object fetched after the first edit until it shows the new
        // date.
        waitFor("the new date", () -> fields(edited, "Works", "SubmissionDate").equals("Exercise 4.3|2026-12-23"));

        rows(list)[1].performClick();
        rows(list)[1].findViewById(R.id.delete_txt_list_hw).performClick();
        // Delete asks for confirmation, and the row goes only after OK.
        assertTrue(click(null, "OK"));
        // The count drops from 2 to 1, and the server no longer has workid 1.
        waitFor("the deleted homework", () -> list.getAdapter().getItemCount() == 1);
        assertNull(server.row("HomeWorks", "workid", "1"));
        rows(list)[0].performClick();
        rows(list)[0].findViewById(R.id.delete_txt_list_hw).performClick();
        assertTrue(click(null, "OK"));
        waitFor("the no-data view", () -> screen.findViewById(R.id.linear_no_data_homework).getVisibility() == View.VISIBLE);
        // After the last delete the list itself is hidden, not just emptied.
        assertEquals(View.GONE, list.getVisibility());
    }
}
