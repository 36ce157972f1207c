/*
 * Lets a teacher see their remaining leave balances and send a leave request to a remote service.
 * onCreate sets up the toolbar, the navigation drawer, the date pickers, the reason and leave-type
 * spinners and a phone-number editor. It also reads the teacher's details from the "Myprefteacher"
 * shared preferences and starts an asynchronous fetch of the leave counts. The pickers and spinner
 * listeners fill shared fields: the start and end dates as unpadded year-month-day strings, plus
 * the chosen reason and type. The send button validates these fields in a fixed order before
 * calling sendLeaveRequest. Both network calls use Retrofit callbacks that strip an XML wrapper
 * from the string body before reading it.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import mivemex.innova.com.teacher_reg.model.LeaveCountModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Leave extends AppCompatActivity {

    /**
     * Clicking either field opens a date picker dialog. The text is set only when a picked date
     * passes the range checks, and the send button treats empty text as no date chosen.
     */
    private EditText leaveFrom, leaveTo;
    /**
     * Show the annual, casual and medical balances taken from the first record returned by
     * getLeaveCounts.
     */
    TextView al, cl, ml;
    /**
     * Parsed dates used for the range checks. The from trio is written by the start-date picker
     * and the to trio by the end-date picker, each overwritten on every OK press.
     */
    private Date fromPicked,fromToday,fromYearEnd,toPicked,toToday,toYearEnd;
    /**
     * Made visible in onCreate and hidden again by the getLeaveCounts callbacks.
     */
    private ProgressBar progress_leave;
    /**
     * The selectedDate pair holds the picked dates as year-month-day without zero padding; these
     * are what get compared and sent. The correctFormat pair holds day-month-year for display in
     * the text fields.
     */
    private String selectedDateFrom, selectedDateTo, correctFormatSelectedFromDate,
            correctFormatSelectedToDate;
    /**
     * Filled with the stored contact number only after the leave counts load, and changed by the
     * edit dialog. Its text, not a field, is what sendRequest validates and sends.
     */
    TextView phoneNumber;
    /**
     * acaYearTo is the academic-year end read from preferences and must be at least ten characters
     * long for the substring calls in the pickers. newPhoneNumber holds the last value from the
     * edit dialog, but sendRequest reads its own local of the same name from phoneNumber.
     */
    private String contactNumber, newPhoneNumber,acaYearTo;
    private Spinner reasonSpinner, accountedAsSpinner;
    /**
     * Start empty so that sending is refused until a spinner reports a selection. The placeholder
     * first entries are refused as well.
     */
    private String selectedReason = "", selectedTypeOfLeave = "";
    /**
     * sendRequest is revealed by newRequestBtn, which then hides itself.
     */
    private Button sendRequest, newRequestBtn;
    private LinearLayout linearBorder;
    TextView totalLeaves, toolbarTitle, alertTxtView;

    /**
     * Replaced wholesale by the Gson result in getLeaveCounts; only its first element is ever
     * read.
     */
    private List<LeaveCountModel> leaveStatusList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(mivemex.innova.com.teacher_reg.R.layout.activity_leave);
        toolbarTitle = findViewById(mivemex.innova.com.teacher_reg.R.id.toolbar_title);
        Toolbar toolbar = findViewById(mivemex.innova.com.teacher_reg.R.id.toolbar);
        toolbarTitle.setText(mivemex.innova.com.teacher_reg.R.string.leave);
        setSupportActionBar(toolbar);

        progress_leave = findViewById(mivemex.innova.com.teacher_reg.R.id.progressbar_leave);
        progress_leave.setVisibility(View.VISIBLE);

        al = findViewById(mivemex.innova.com.teacher_reg.R.id.annual_leave);
        cl = findViewById(mivemex.innova.com.teacher_reg.R.id.casual_leave);
        ml = findViewById(mivemex.innova.com.teacher_reg.R.id.medical_leave);
        totalLeaves = findViewById(mivemex.innova.com.teacher_reg.R.id.total_leaves);
        ImageView editPhoneNoBtn = findViewById(mivemex.innova.com.teacher_reg.R.id.edit_phoneno_leave);
        leaveFrom = findViewById(mivemex.innova.com.teacher_reg.R.id.leavefromet);
        leaveTo = findViewById(mivemex.innova.com.teacher_reg.R.id.leavetoet);
        phoneNumber = findViewById(mivemex.innova.com.teacher_reg.R.id.phone_number_leave);
        sendRequest = findViewById(mivemex.innova.com.teacher_reg.R.id.sendbtn_leaverequest);
        newRequestBtn = findViewById(mivemex.innova.com.teacher_reg.R.id.new_leave_requestbtn);
        alertTxtView = findViewById(mivemex.innova.com.teacher_reg.R.id.alert_textview_linear);
        linearBorder = findViewById(mivemex.innova.com.teacher_reg.R.id.linear_outline_leave);

        reasonSpinner = findViewById(mivemex.innova.com.teacher_reg.R.id.leave_reason_spinner);
        accountedAsSpinner = findViewById(mivemex.innova.com.teacher_reg.R.id.leave_accountedas_spinner);

        // Position 0 is a placeholder label that sendRequest rejects. The listener stores the
        // label text itself, so these strings are exactly the values sent as the reason.
        List<String> reason_list = new ArrayList<>(Arrays.asList("Select Reason", "Unwell and Taking Rest",
                "Some personal engagement", "Going on vacation", "Official duty to other school",
                "Gone to Home Town", "Bad Weather Condition", "Others"));
        ArrayAdapter<String> reason_cl_adapter = new ArrayAdapter<>(getApplicationContext(),
                mivemex.innova.com.teacher_reg.R.layout.spinnerheader_marks, reason_list);

        reason_cl_adapter.setDropDownViewResource(mivemex.innova.com.teacher_reg.R.layout.spinnercontent_attendance);

        reasonSpinner.setAdapter(reason_cl_adapter);
        reasonSpinner.setOnItemSelectedListener(getReason);

        // Same placeholder rule as the reasons. The chosen label, such as "Casual Leave", is sent
        // verbatim as the type of leave.
        List<String> accountedAs_list = new ArrayList<>(Arrays.asList("Select type of leave", "Annual Leave",
                "Casual Leave","Medical Leave"));
        ArrayAdapter<String> accountedAs_adapter = new ArrayAdapter<>(getApplicationContext(),
                mivemex.innova.com.teacher_reg.R.layout.spinnerheader_marks, accountedAs_list);

        accountedAs_adapter.setDropDownViewResource(mivemex.innova.com.teacher_reg.R.layout.spinnercontent_attendance);

        accountedAsSpinner.setAdapter(accountedAs_adapter);
        accountedAsSpinner.setOnItemSelectedListener(getTypeOfLeave);

        DrawerLayout drawerLayout = findViewById(mivemex.innova.com.teacher_reg.R.id.leave_drawerlayout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                mivemex.innova.com.teacher_reg.R.string.navigation_drawer_open, mivemex.innova.com.teacher_reg.R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Syncs the toggle's icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        // Keys must match those the values were stored under. A missing string key gives null and
        // a missing UserTypeID gives 0.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        int userTypeId = sharedPreferences.getInt("UserTypeID", 0);
        String userId = sharedPreferences.getString("UserID", null);
        String macId = sharedPreferences.getString("MACid", null);
        String userProfilePhotoUrl = sharedPreferences.getString("Photo", null);
        String userName = sharedPreferences.getString("TeacherName", null);
        String schoolName = sharedPreferences.getString("SchoolFullName", null);
        String schoolLogo = sharedPreferences.getString("SchoolLogoUrl", null);
        contactNumber = sharedPreferences.getString("ContactNumber", null);

        acaYearTo = sharedPreferences.getString("AcaTo", null);

        ImageView userImage = findViewById(mivemex.innova.com.teacher_reg.R.id.user_img_custom_nav);
        TextView userNameTxtView = findViewById(mivemex.innova.com.teacher_reg.R.id.user_name_custom_nav);
        TextView schoolNameTxtView = findViewById(mivemex.innova.com.teacher_reg.R.id.school_name_custom_nav);
        ImageView schoolLogoImgView = findViewById(mivemex.innova.com.teacher_reg.R.id.schoollogo);
        userNameTxtView.setText(userName);
        schoolNameTxtView.setText(schoolName);

        // The school logo is loaded with no fallback. The profile photo below falls back to a
        // bundled default picture when its URL is null or empty.
        Glide.with(this).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(schoolLogoImgView);

        if (userProfilePhotoUrl != null && !userProfilePhotoUrl.equals("")) {
            Glide.with(this).load(userProfilePhotoUrl).apply(RequestOptions.circleCropTransform()).into(userImage);
        } else {
            Glide.with(this).load(mivemex.innova.com.teacher_reg.R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImage);
        }

        /*On Click items*/
        userImage.setOnClickListener(view -> {

            // Closes the drawer before starting the profile screen, so it is not still open when
            // the user comes back here.
            if(drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            Intent intent = new Intent(Leave.this, TeacherProfile.class);
            startActivity(intent);
        });

        RecyclerView recyclerView = findViewById(mivemex.innova.com.teacher_reg.R.id.list_custom_navigation_drawer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int position;
        // The list's scroll position comes from the launching intent. When that extra is absent it
        // defaults to 3 if the stored user type id is 16, and to 9 otherwise; a user type id of 0
        // with no extra, for example, gives 9.
        if (userTypeId == 16) {
            position = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 3);
        } else {
            position = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 9);
        }
        // The adapter is given the drawer and this screen's leave title. Its items are filled by
        // setNavigationItems before the scroll below.
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(mivemex.innova.com.teacher_reg.R.string.leave));
        recyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        recyclerView.scrollToPosition(position);

        // Only warns the user; the leave-count request below is still made.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }

        // Reveals the alert text, the bordered form section and the send button, and hides this
        // button.
        newRequestBtn.setOnClickListener(view -> {
            alertTxtView.setVisibility(View.VISIBLE);
            linearBorder.setVisibility(View.VISIBLE);
            sendRequest.setVisibility(View.VISIBLE);
            newRequestBtn.setVisibility(View.GONE);
        });

        // Each click builds a fresh dialog from the date picker layout. The OK listener does all
        // the validation, and the dialog is dismissed whether or not the date was accepted.
        leaveFrom.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(Leave.this);
            dialog.setContentView(R.layout.datepicker_alertdialog);

            final DatePicker datePickerDialogue = dialog.findViewById(R.id.picker_datepicker_alert);
            Button ok = dialog.findViewById(R.id.ok_btn_datepicker_alert);

            ok.setOnClickListener(v -> {

                int day = datePickerDialogue.getDayOfMonth();
                // DatePicker months are zero-based. Picking the fifth day of the third month gives
                // getMonth() 2, so month is 3 and dateToParse becomes the year followed by "-3-5".
                int month = datePickerDialogue.getMonth()+1;
                int year = datePickerDialogue.getYear();

                SimpleDateFormat dateformate = new SimpleDateFormat("yyyy-MM-dd");

                // Formatting now and parsing it back drops the time of day. As a result, a picked
                // date of today compares equal rather than before, and today is accepted.
                String stringOfTodaysDate = dateformate.format(new Date());

                // Academic year end is stored as MM?dd?yyyy
                String acaEndMonth = acaYearTo.substring(0,2);
                String acaEndDay = acaYearTo.substring(3,5);
                String acaEndYear = acaYearTo.substring(6,10);
                // Reassembled as year-month-day so that the same yyyy-MM-dd format can parse it.
                String acaYearEndDate = acaEndYear+"-"+ acaEndMonth+"-"+ acaEndDay;

                // The parts are not zero padded; SimpleDateFormat parsing still accepts a
                // single-digit month and day for the MM and dd patterns.
                String dateToParse  = year + "-" + month + "-" + day;

                try {
                    fromPicked = dateformate.parse(dateToParse);
                    fromToday = dateformate.parse(stringOfTodaysDate);
                    fromYearEnd = dateformate.parse(acaYearEndDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Both checks are strict, so today and the academic-year end day themselves are
                // allowed. On a rejected pick the toast shows and the text field keeps its earlier
                // value.
                if(fromPicked.before(fromToday)){
                    Toast.makeText(Leave.this,"past dates cannot be selected!",Toast.LENGTH_SHORT).show();

                }
                else if(fromPicked.after(fromYearEnd))
                {
                    Toast.makeText(Leave.this,"Non academic dates cannot be selected!",Toast.LENGTH_SHORT).show();
                }
                else {
                    // This unpadded year-month-day string is what isEndBeforeStart parses and what
                    // sendLeaveRequest sends.
                    selectedDateFrom = year + "-" + month + "-" + day;
                    correctFormatSelectedFromDate = day + "-" + month + "-" + year;
                    leaveFrom.setText(correctFormatSelectedFromDate);
                }

                dialog.dismiss();
            });
            dialog.show();
        });

        leaveTo.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(Leave.this);
            dialog.setContentView(R.layout.datepicker_alertdialog);

            final DatePicker datePickerDialogue = dialog.findViewById(R.id.picker_datepicker_alert);
            Button ok = dialog.findViewById(R.id.ok_btn_datepicker_alert);

            ok.setOnClickListener(v -> {
                int day = datePickerDialogue.getDayOfMonth();
                int month = datePickerDialogue.getMonth()+1;
                int year = datePickerDialogue.getYear();

                SimpleDateFormat dateformate = new SimpleDateFormat("yyyy-MM-dd");

                String stringOfTodaysDate = dateformate.format(new Date());

                // Same parsing and range rules as the start-date picker. The end date is checked
                // here only against today and the academic-year end; sending checks it against the
                // start date.
                String dateToParse  = year + "-" + month + "-" + day;
                String acaEndMonth = acaYearTo.substring(0,2);
                String acaEndDay = acaYearTo.substring(3,5);
                String acaEndYear = acaYearTo.substring(6,10);
                String acaYearEndDate = acaEndYear+"-"+ acaEndMonth+"-"+ acaEndDay;

                try {
                    toPicked = dateformate.parse(dateToParse);
                    toToday = dateformate.parse(stringOfTodaysDate);
                    toYearEnd = dateformate.parse(acaYearEndDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A rejected pick leaves selectedDateTo and the field text from any earlier
                // accepted pick unchanged.
                if(toPicked.before(toToday)){
                   Toast.makeText(Leave.this,"past dates cannot be selected!",Toast.LENGTH_SHORT).show();

                }
                else if(toPicked.after(toYearEnd))
                {
                    Toast.makeText(Leave.this,"Non academic dates cannot be selected!",Toast.LENGTH_SHORT).show();
                }
                else {
                    selectedDateTo = year + "-" + month + "-" + day;
                    correctFormatSelectedToDate = day + "-" + month + "-" + year;
                    leaveTo.setText(correctFormatSelectedToDate);
                }

                dialog.dismiss();
            });
            dialog.show();
        });

        // Opens an alert with a numeric text box prefilled from phoneNumber. OK copies the text
        // back into phoneNumber without checking its length, which is left to sendRequest.
        editPhoneNoBtn.setOnClickListener(view -> {
            final EditText edittext = new EditText(Leave.this);
            edittext.setText(phoneNumber.getText());
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Caps entry at ten characters, the same length sendRequest requires, so only a number
            // that is too short can fail that check.
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            AlertDialog.Builder alert = new AlertDialog.Builder(Leave.this);

            alert.setTitle("Edit")
                    .setMessage("Edit your phone number here!")
                    .setView(edittext)
                    .setIcon(R.drawable.edit_img_black)
                    .setPositiveButton("Ok", (dialogInterface, whichButton) -> {

                        newPhoneNumber = edittext.getText().toString();
                        phoneNumber.setText(newPhoneNumber);

                    });
            alert.create().show();
        });

        // Started after the listeners are set; the result fills the balances and the phone number
        // asynchronously.
        getLeaveCounts(userId, macId);

        sendRequest.setOnClickListener(view -> {
            // Read from the text view at press time, so an edit made through the dialog is picked
            // up here.
            String newPhoneNumber = phoneNumber.getText().toString();

            // Checks run in this order and only the first failure is reported: start date, end
            // date, reason, type, date order, then a phone number of exactly ten characters. A
            // nine-digit number, for example, gives "Incorrect contact number..9 numbers only
            // entered!".
            if (leaveFrom.getText().toString().equals("")) {
                Toast.makeText(Leave.this, "Select leave start date!", Toast.LENGTH_SHORT).show();
            } else if (leaveTo.getText().toString().equals("")) {
                Toast.makeText(Leave.this, "Select leave end date!", Toast.LENGTH_SHORT).show();
            } else if (selectedReason.equals("") || selectedReason.equals("Select Reason")) {
                Toast.makeText(Leave.this, "Select reason for leave!", Toast.LENGTH_SHORT).show();
            } else if (selectedTypeOfLeave.equals("") || selectedTypeOfLeave.equals("Select type of leave")) {
                Toast.makeText(Leave.this, "Select type of leave!", Toast.LENGTH_SHORT).show();
            } else if (isEndBeforeStart(selectedDateFrom, selectedDateTo)) {
                Toast.makeText(Leave.this, "Leave end date cannot be before start date!", Toast.LENGTH_SHORT).show();
            } else if (phoneNumber.getText().toString().length() != 10) {
                Toast.makeText(Leave.this, "Incorrect contact number.." + phoneNumber.getText().toString().length() + " numbers only entered!", Toast.LENGTH_SHORT).show();
            } else {
                // Sends the unpadded year-month-day strings and the spinner labels exactly as they
                // were selected.
                sendLeaveRequest(userId, selectedDateFrom, selectedDateTo, selectedReason, selectedTypeOfLeave, newPhoneNumber, macId);
            }
        });
    }

    /**
     * Stores the chosen reason's label text, not its position. onNothingSelected leaves the
     * previous value in place.
     */
    private AdapterView.OnItemSelectedListener getReason = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            selectedReason = adapterView.getItemAtPosition(i).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Same pattern for the type-of-leave spinner. Resetting the spinner to position 0 after a
     * successful send sets this back to the placeholder label.
     */
    private AdapterView.OnItemSelectedListener getTypeOfLeave = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            selectedTypeOfLeave = adapterView.getItemAtPosition(i).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Returns false when the connectivity service is unavailable or there is no active network.
     * Returns true only when the active network reports itself connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Compares the two year-month-day strings as dates, so a same-day range is not "before" and
     * passes. If either string fails to parse, the method returns false and this check does not
     * block the request.
     */
    private boolean isEndBeforeStart(String fromDate, String toDate) {
        SimpleDateFormat dateformate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return dateformate.parse(toDate).before(dateformate.parse(fromDate));
        } catch (ParseException e) {
            return false;
        }
    }

    private void getLeaveCounts(String userId, String macId) {

        // Builds a service proxy from the shared Retrofit client on each call.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getLeaveCounts(userId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                // An unsuccessful status or a null body shows a toast. A transport failure only
                // hides the progress bar.
                if (response.isSuccessful() && response.body() != null) {

                    // The service returns JSON wrapped in an XML declaration and a string element.
                    // Removing those three pieces leaves bare JSON text for Gson.
                    String jsonToPrint = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");

                    Gson gson = new Gson();
                    try {

                        // Parses a JSON array of LeaveCountModel. A null or empty result hides the
                        // progress bar and leaves the balance views and the phone number as they
                        // were.
                        leaveStatusList = gson.fromJson(jsonToPrint, new TypeToken<List<LeaveCountModel>>() {
                        }.getType());

                        if (leaveStatusList == null || leaveStatusList.isEmpty()) {
                            progress_leave.setVisibility(View.GONE);
                            return;
                        }

                        // Only the first record is used, and each balance is converted with
                        // toString before display.
                        String annualLeave = leaveStatusList.get(0).getCBAL().toString();
                        al.setText(annualLeave);

                        String casualLeave = leaveStatusList.get(0).getCBCL().toString();
                        cl.setText(casualLeave);

                        String mediLeave = leaveStatusList.get(0).getCBML().toString();
                        ml.setText(mediLeave);

                        String total = leaveStatusList.get(0).getCBTotal().toString();
                        totalLeaves.setText(total);

                        // The contact number from preferences is shown only on this path, after
                        // the counts have loaded.
                        phoneNumber.setText(contactNumber);

                        progress_leave.setVisibility(View.GONE);
                    } catch (JsonSyntaxException mJsonSyntaxException) {
                        // Malformed JSON hides the progress bar without showing a message.
                        progress_leave.setVisibility(View.GONE);
                    }

                } else {
                    progress_leave.setVisibility(View.GONE);
                    Toast.makeText(Leave.this, "Unable to load leave counts!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progress_leave.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the request. The outcome is reported with a dialog on a successful HTTP response, or
     * with a toast on a transport failure.
     */
    private void sendLeaveRequest(String userId, String fromDate, String toDate, String reason, String typeOfLeave, String contactNo, String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.sendLeaveRequest(userId, fromDate, toDate, reason, typeOfLeave, contactNo, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()) {
                    // Same unwrapping as in getLeaveCounts, leaving the service's plain message
                    // text.
                    String msg = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");

                    // Success is recognised only when the message contains a carriage return and
                    // newline immediately followed by "Success". Any other text, including
                    // "Success" without that prefix, takes the failure dialog.
                    if (msg.contains("\r\nSuccess")) {

                        MaterialDialog dialog = new MaterialDialog(Leave.this);
                        // Cannot be closed by touching outside, so the form is reset only through
                        // its OK button.
                        dialog.setTitle("Success")
                                .setCanceledOnTouchOutside(false)
                                .setMessage("Your leave request has been sent successfully to your supervisor for his/her approval.")
                                .setPositiveButton("OK", v -> {

                                    // Clearing the texts makes sendRequest refuse again until new
                                    // dates are picked, even though selectedDateFrom and
                                    // selectedDateTo still hold the old values. setSelection(0)
                                    // makes the spinner listeners store the placeholder labels
                                    // again.
                                    leaveFrom.setText("");
                                    leaveTo.setText("");
                                    accountedAsSpinner.setSelection(0);
                                    reasonSpinner.setSelection(0);

                                    dialog.dismiss();

                                });

                        dialog.show();

                    } else {

                        MaterialDialog dialog = new MaterialDialog(Leave.this);
                        dialog.setTitle("Failed")
                                .setMessage("Your leave request has not sent!")
                                .setPositiveButton("OK", v -> {

                                    dialog.dismiss();
                                });

                        dialog.show();

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Shown when the call fails before any response arrives; no dialog is shown in
                // this case.
                Toast.makeText(Leave.this, "Your leave request has not sent!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
