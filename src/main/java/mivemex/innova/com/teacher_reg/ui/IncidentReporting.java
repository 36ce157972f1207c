/*
 * Lets a teacher report an incident about one of their students. onCreate loads the students into
 * a spinner; the teacher picks a student and a date, types the incident type, the details and the
 * action taken, ticks whom to inform, and sends. Empty fields are refused with a toast, one at a
 * time, and the server's answer is shown in a dialog.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.IncidentStudentListModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * userID and macID are read from the "Myprefteacher" preferences in onCreate and go with both
 * requests. The two requests share state only through studentList, whose order must match the
 * spinner rows built from it.
 */
public class IncidentReporting extends AppCompatActivity {

    private ProgressBar progressBar;
    private Spinner studentSpinner;
    private EditText incidentDate, incidentType, incidentDetails, actionTaken;
    /**
     * Each box is sent as 1 when ticked and 0 when not, and all three are cleared after a
     * successful send.
     */
    private CheckBox informParent, informPrincipal, smsPrincipal;
    private Button sendBtn;
    /**
     * Spinner position p > 0 is student p - 1; position 0 is the placeholder.
     */
    private List<IncidentStudentListModel> studentList = new ArrayList<>();
    /**
     * The picked date as sent (yyyy-M-d); the field shows it as d-M-yyyy.
     */
    private String selectedDate;

    /**
     * Views are looked up before any listener that reads them is set, and the student request is
     * started last. Until that request answers, the spinner has no adapter and the send button
     * refuses every tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_reporting);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.incident_reporting);

        final DrawerLayout mDrawerLayout = findViewById(R.id.drawerlayout_incident_reporting);
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        // Each value is null when its key is missing. userID and macID are captured by the send
        // listener, so a change to the stored values is only seen when the screen is created
        // again.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String userID = pref.getString("UserID", null);
        String macID = pref.getString("MACid", null);
        String photo = pref.getString("Photo", null);
        String TeacherName = pref.getString("TeacherName", null);
        String schoolName = pref.getString("SchoolFullName", null);
        String schoolLogo = pref.getString("SchoolLogoUrl", null);

        ImageView img = findViewById(R.id.user_img_custom_nav);
        TextView text = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameText = findViewById(R.id.school_name_custom_nav);
        ImageView imageViewlogo = findViewById(R.id.schoollogo);

        text.setText(TeacherName);
        schoolNameText.setText(schoolName);

        Glide.with(this).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(imageViewlogo);

        // A missing or empty photo URL falls back to the bundled default picture, cropped to a
        // circle like a real photo.
        if (photo != null && !photo.equals(""))
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(img);
        else
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(img);

        img.setOnClickListener(v -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(IncidentReporting.this, TeacherProfile.class));
        });

        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The launching intent can name the drawer row to scroll into view; without the extra, the
        // list scrolls to position 8.
        int pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 8);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, mDrawerLayout, getString(R.string.incident_reporting));
        navigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(pos);

        progressBar = findViewById(R.id.progressbar_incident_reporting);
        studentSpinner = findViewById(R.id.student_spinner_incident_reporting);
        incidentDate = findViewById(R.id.date_et_incident_reporting);
        incidentType = findViewById(R.id.type_et_incident_reporting);
        incidentDetails = findViewById(R.id.details_et_incident_reporting);
        actionTaken = findViewById(R.id.action_taken_et_incident_reporting);
        informParent = findViewById(R.id.inform_parent_incident_reporting);
        informPrincipal = findViewById(R.id.inform_principal_incident_reporting);
        smsPrincipal = findViewById(R.id.sms_principal_incident_reporting);
        sendBtn = findViewById(R.id.send_btn_incident_reporting);

        incidentDate.setOnClickListener(view -> {
            // A new dialog is built on every tap. Only its OK button writes a value, so closing
            // the dialog any other way keeps the previous date.
            final Dialog dialog = new Dialog(IncidentReporting.this);
            dialog.setContentView(R.layout.datepicker_alertdialog);
            final DatePicker datePicker = dialog.findViewById(R.id.picker_datepicker_alert);
            Button ok = dialog.findViewById(R.id.ok_btn_datepicker_alert);
            ok.setOnClickListener(v -> {
                int day = datePicker.getDayOfMonth();
                // DatePicker months count from 0, so a March pick returns 2 and is stored as 3.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                // No zero padding is added: day 5 of month 3 in year y is sent as "y-3-5" and
                // shown as "5-3-y".
                selectedDate = year + "-" + month + "-" + day;
                incidentDate.setText(day + "-" + month + "-" + year);
                dialog.dismiss();
            });
            dialog.show();
        });

        sendBtn.setOnClickListener(view -> {
            // Before the student list arrives, the spinner has no adapter and reports position -1.
            // Position 0 is the placeholder, so both fall to this first check.
            if (studentSpinner.getSelectedItemPosition() <= 0) {
                Toast.makeText(IncidentReporting.this, "Select student!", Toast.LENGTH_SHORT).show();
            } else if (incidentDate.getText().toString().equals("")) {
                Toast.makeText(IncidentReporting.this, "Select incident date!", Toast.LENGTH_SHORT).show();
            } else if (incidentType.getText().toString().trim().equals("")) {
                Toast.makeText(IncidentReporting.this, "Enter incident type!", Toast.LENGTH_SHORT).show();
            } else if (incidentDetails.getText().toString().trim().equals("")) {
                Toast.makeText(IncidentReporting.this, "Enter incident details!", Toast.LENGTH_SHORT).show();
            } else if (actionTaken.getText().toString().trim().equals("")) {
                Toast.makeText(IncidentReporting.this, "Enter action taken!", Toast.LENGTH_SHORT).show();
            } else if (!isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            } else {
                // The placeholder shifts every row by one: position 3 sends the StudID of
                // studentList.get(2).
                saveIncident(userID, studentList.get(studentSpinner.getSelectedItemPosition() - 1).getStudID(), macID);
            }
        });

        // The student request is made only here. Without a connection it is not retried, so the
        // screen must be opened again to load students.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            getStudents(userID, macID);
        }
    }

    /**
     * True only when the system reports an active, connected network. A null ConnectivityManager
     * or no active network counts as offline, and the server itself is not probed.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fills studentList and the spinner together. The placeholder is added first, so row indexes
     * stay one ahead of list indexes.
     */
    private void getStudents(String userID, String macID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getIncidentStudentList(userID, macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // A failed status or a null body leaves the spinner without an adapter, so every
                // send stops at the student check.
                if (response.isSuccessful() && response.body() != null) {
                    // The reply is JSON wrapped in an XML string element; removing the declaration
                    // and the opening and closing tags leaves the JSON text.
                    String responseData = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");
                    List<String> names = new ArrayList<>();
                    names.add("Select Student");
                    // The server's no-data marker follows a CR LF pair, so the check includes the
                    // line break.
                    if (responseData.contains("\r\nNO DATA")) {
                        Toast.makeText(IncidentReporting.this, "No students found", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            List<IncidentStudentListModel> list = new Gson().fromJson(responseData, new TypeToken<List<IncidentStudentListModel>>() {
                            }.getType());
                            // Gson returns null for empty input; in that case the earlier list is
                            // kept, which is empty on first load.
                            if (list != null)
                                studentList = list;
                            for (IncidentStudentListModel student : studentList)
                                names.add(student.getStudName());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(IncidentReporting.this, "Could not load students. Try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The adapter is set whenever the reply succeeds, even with no students, so
                    // the spinner then holds at least the placeholder.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, names);
                    adapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                    studentSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Only the progress bar is hidden; no message is shown and the spinner stays
                // without an adapter.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the trimmed text fields, selectedDate in year-month-day form and each box as 1 or 0,
     * along with the student ID chosen by onCreate's send listener.
     */
    private void saveIncident(String userID, String studID, String macID) {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until the call answers or fails, so further taps cannot start
        // a second save of the same form.
        sendBtn.setEnabled(false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.saveStudentIncident(userID, studID, selectedDate,
                incidentType.getText().toString().trim(), incidentDetails.getText().toString().trim(),
                actionTaken.getText().toString().trim(), informParent.isChecked() ? 1 : 0,
                informPrincipal.isChecked() ? 1 : 0, smsPrincipal.isChecked() ? 1 : 0);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // The progress bar and button are restored before the status is checked, so a
                // failed status or empty body leaves the form as it was and shows no message.
                sendBtn.setEnabled(true);
                if (response.isSuccessful() && response.body() != null) {
                    String msg = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");

                    MaterialDialog dialog = new MaterialDialog(IncidentReporting.this);
                    // Success is recognised only by its marker after a line break; any other text
                    // is shown, trimmed, as the failure reason.
                    if (msg.contains("\r\nSuccess")) {
                        dialog.setTitle("Success").setMessage("The incident has been reported successfully.");
                        // The form is cleared for the next report.
                        studentSpinner.setSelection(0);
                        // selectedDate is not reset, but the emptied field stops the next send at
                        // the date check until a new date is picked.
                        incidentDate.setText("");
                        incidentType.setText("");
                        incidentDetails.setText("");
                        actionTaken.setText("");
                        informParent.setChecked(false);
                        informPrincipal.setChecked(false);
                        smsPrincipal.setChecked(false);
                    } else {
                        dialog.setTitle("Failed").setMessage(msg.trim());
                    }
                    dialog.setPositiveButton("OK", v -> dialog.dismiss());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                sendBtn.setEnabled(true);
                // The form is not cleared here, so the teacher can send the same report again.
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
