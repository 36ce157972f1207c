/*
 * Collects a four-digit verification code from four single-character fields and sends it to the
 * service with the stored login name, password and a device description string. The reply is
 * routed by its message. Before parsing, the reply body has its XML wrapper and square brackets
 * stripped, and Gson parses it into the shared userModel from SplashScreen. saveDetails then
 * copies that model into the "Myprefteacher" preferences. A successful login that needs no update
 * opens MainPage or DriverDashboard; on the MainPage path, timerTask sets ExitApp to 1 ten minutes
 * later and reopens MainPage.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.User;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.driverFiles.DriverDashboard;

import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static mivemex.innova.com.teacher_reg.ui.utils.SplashScreen.userModel;

public class AlertDialogOTP extends AppCompatActivity {

    /**
     * Made visible when a code is submitted; each parsed reply and each network failure hides it
     * again.
     */
    private ProgressBar otpProgressbar;
    /**
     * macAddress holds the device string built in onCreate, which is sent with every request and
     * saved as "MACid"; verificationCode holds the most recently joined code.
     */
    private String macAddress, verificationCode;

    EditText otpEt1, otpEt2, otpEt3, otpEt4;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_otp);

        otpEt1 = findViewById(R.id.otpet_1);
        otpEt2 = findViewById(R.id.otpet_2);
        otpEt3 = findViewById(R.id.otpet_3);
        otpEt4 = findViewById(R.id.otpet_4);

        Button confirmOtp = findViewById(R.id.confirm_otp);
        otpProgressbar = findViewById(R.id.progressbar_alert_otp);

        String manufacturer = Build.BRAND;
        String model = Build.MODEL;
        int sdkId = Build.VERSION.SDK_INT;

        // Joins the value from TeacherLogin.getMacAddr(), the brand, the model and the SDK level
        // with commas, then adds a trailing ",21"; the same string is later stored under "MACid",
        // which timerTask requires to be non-null.
        macAddress = TeacherLogin.getMacAddr() + "," + manufacturer + "," + model + "," + sdkId + ",21";

        confirmOtp.setOnClickListener(v -> {

            // Hiding the soft keyboard needs the window token of the focused view, and
            // getCurrentFocus can return null, so the call is skipped in that case.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Concatenates the four fields in order, so digits 1, 2, 3, 4 give "1234"; an empty
            // field just shortens the code, which is sent without checking its length.
            verificationCode = otpEt1.getText().toString() + otpEt2.getText().toString()
                    + otpEt3.getText().toString() + otpEt4.getText().toString();


            // Login name and password come from preferences written elsewhere; a missing key
            // yields null, which is passed to the request unchanged.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
            String loginName = prefs.getString("LoginUserName", null);
            String password = prefs.getString("Password", null);

            // The request is asynchronous, so the progress bar becomes visible right after
            // enqueueing and the callback hides it later.
            getUserDetails(loginName, password, verificationCode, macAddress);
            otpProgressbar.setVisibility(View.VISIBLE);
        });

        // Moves focus forward once this field holds a character: typing "5" here while field 2 is
        // empty focuses field 2, but if field 2 already has text, focus stays put. Field 4 has no
        // watcher, so focus remains there after the last digit.
        otpEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (otpEt1.getText().toString().length() > 0) {

                    if (otpEt2.getText().toString().length() <= 0)
                        otpEt2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same forward step, from field 2 to field 3 when field 3 is empty.
        otpEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (otpEt2.getText().toString().length() > 0) {
                    if (otpEt3.getText().toString().length() <= 0)
                        otpEt3.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same forward step, from field 3 to the last field.
        otpEt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (otpEt3.getText().toString().length() > 0) {
                    if (otpEt4.getText().toString().length() <= 0)
                        otpEt4.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Builds the service client and enqueues the request; Retrofit delivers the callback on the
     * main thread, where the Message of the parsed User decides the outcome.
     */
    void getUserDetails(String loginName, String password, String verificationCode, String macAddress) {

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call<String> call = api.getUserDetails(loginName, password, verificationCode, macAddress);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                if (response.isSuccessful()) {

                    String jsonString = response.body();

                    // The body arrives as JSON wrapped in an XML declaration and a string element;
                    // these three replaces strip that wrapper and leave the JSON text.
                    jsonString = jsonString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    jsonString = jsonString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    jsonString = jsonString.replace("</string>", "");
                    // Removing brackets turns a one-element array such as [{"Message":"Success"}]
                    // into a single object that Gson can map to User; brackets anywhere else in
                    // the text are removed as well.
                    jsonString = jsonString.replace("[", "");
                    jsonString = jsonString.replace("]", "");

                    // Creating object for Gson
                    Gson gson = new Gson();
                    // Clears the shared userModel first, so a reply that fails to parse leaves it
                    // null rather than holding the previous user.
                    userModel = null;

                    try {

                        userModel = gson.fromJson(jsonString, User.class);

                        if (userModel == null || userModel.getMessage() == null) {
                            otpProgressbar.setVisibility(View.GONE);
                            return;
                        }

                        switch (userModel.getMessage()) {

                            case "Success":

                                // A non-null app version above 21 stops the login and shows an
                                // update dialog without saving anything; for example, 22 shows the
                                // dialog, while 21 or null proceeds.
                                if (userModel.getAppVersion() != null && userModel.getAppVersion() > 21) {

                                    otpProgressbar.setVisibility(View.GONE);
                                    MaterialDialog materialDialog = new MaterialDialog(AlertDialogOTP.this);
                                    materialDialog
                                            .setTitle("Update")
                                            .setMessage("A new update for the app is available in Play Store. Press update to go to Play Store.")
                                            .setPositiveButton("Update", v -> {

                                                // If starting the view intent throws, a toast asks
                                                // the user to update through the store themselves,
                                                // and the dialog stays open.
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                    startActivity(intent);
                                                } catch (Exception e) {

                                                    Toast.makeText(AlertDialogOTP.this, "Cannot access Play Store at the moment.. please goto Play Store and update the app.", Toast.LENGTH_LONG).show();
                                                }
                                            })
                                            .setNegativeButton("Exit", v -> {
                                                // Exit dismisses the dialog, then finishAffinity
                                                // closes this activity together with those below it
                                                // in the task that share its affinity.
                                                materialDialog.dismiss();
                                                finishAffinity();
                                            });
                                    materialDialog.show();

                                } else {

                                    // saveDetails runs before the next activity starts, and apply
                                    // updates the in-memory preferences at once, so the new screen
                                    // reads the fresh values.
                                    saveDetails();

                                    // User type 16 goes to DriverDashboard with no timer; every
                                    // other type opens MainPage and schedules timerTask.
                                    if (userModel.getUserTypeID() != 16) {
                                        Intent intent = new Intent(AlertDialogOTP.this, MainPage.class);
                                        startActivity(intent);
                                        timerTask();
                                    } else {
                                        startActivity(new Intent(AlertDialogOTP.this, DriverDashboard.class));
                                    }

                                    otpProgressbar.setVisibility(View.GONE);
                                    // Finishing removes the code-entry screen, so pressing back
                                    // from the next screen doesn't return here.
                                    finish();
                                }

                                break;

                            // After this toast the screen stays open, so the user can try again.
                            case "M":
                                Toast.makeText(getApplicationContext(), "Your school has still not subscribed to Mobile App.. Please contact your school Administration.", Toast.LENGTH_LONG).show();
                                otpProgressbar.setVisibility(View.GONE);
                                break;

                            // "AT" and "TIME" both return the user to TeacherLogin and close this
                            // screen; any other message, such as a wrong code, only shows a toast
                            // and allows a retry.
                            case "AT":
                                Toast.makeText(getApplicationContext(), "Too many failed attempts..login again to continue", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(AlertDialogOTP.this, TeacherLogin.class);
                                startActivity(intent);
                                otpProgressbar.setVisibility(View.GONE);
                                finish();
                                break;

                            case "TIME":
                                Toast.makeText(getApplicationContext(), "Verification code entered was expired!", Toast.LENGTH_LONG).show();
                                Intent intent2 = new Intent(AlertDialogOTP.this, TeacherLogin.class);
                                startActivity(intent2);
                                otpProgressbar.setVisibility(View.GONE);
                                finish();
                                break;

                            default:
                                Toast.makeText(getApplicationContext(), "Invalid Verification code", Toast.LENGTH_SHORT).show();
                                otpProgressbar.setVisibility(View.GONE);
                                break;
                        }

                    } catch (JsonSyntaxException e) {
                        // A body that still isn't valid JSON after stripping only hides the
                        // progress bar, and no message is shown.
                        otpProgressbar.setVisibility(View.GONE);
                    }
                } else {
                    otpProgressbar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Server error.. please try again later.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures only hide the progress bar, leaving the entered
                // digits in place for another try.
                otpProgressbar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Copies fields from the shared userModel into "Myprefteacher"; it is called only after a
     * "Success" reply has been parsed, so userModel is set here. The keys written depend on the
     * user type.
     */
    public void saveDetails() {

        int userTypeId = userModel.getUserTypeID();
        String userId = userModel.getUserID();
        String loginUserName = userModel.getLoginName();
        String schoolFullName = userModel.getSchoolName();
        String logoUrl = userModel.getLogo();
        String schoolMasterId = userModel.getSchoolMasterID();

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE).edit();

        editor.putInt("UserTypeID", userTypeId);
        editor.putString("UserID", userId);
        editor.putString("LoginUserName", loginUserName);
        editor.putString("SchoolFullName", schoolFullName);
        editor.putString("SchoolLogoUrl", logoUrl);
        editor.putString("SchoolMasterId", schoolMasterId);
        editor.putString("MACid", macAddress);
        // Reset to 0 on every login; timerTask sets it to 1 ten minutes later.
        editor.putInt("ExitApp", 0);

        // Type 16 stores name, photo and phone from different getters, but under the same
        // TeacherName, Photo and ContactNumber keys, plus a route name and AcaTo; every other type stores
        // the teacher and academic-year details below.
        if (userModel.getUserTypeID() != 16) {
            String photo = userModel.getPhotopath();
            String teacherName = userModel.getEmployeeName();
            Integer classTeacher = userModel.getClassTeacher();
            String className = userModel.getClassName();
            String acaFrom = userModel.getAcaFrom();
            String acaTo = userModel.getAcaTO();
            String contactNumber = userModel.getEmpMobileNo();
            String evalutionPattern = userModel.getEvaluationPattern();
            Integer schoolAcaId = userModel.getSchoolAcaID();
            Integer teacherSMS = userModel.getTEACHERSSMS();
            String acaFrom1 = userModel.getAcaFrom1();
            String acaTo1 = userModel.getAcaTo1();

            // Defaults to 0 when the reply has no zoom account value, so a number is stored in
            // either case.
            Integer zoompAccountStatus = 0;
            if (userModel.getZoomAccount() != null) {
                zoompAccountStatus = userModel.getZoomAccount();
            }

            editor.putString("Photo", photo);
            editor.putString("TeacherName", teacherName);
            editor.putString("ContactNumber", contactNumber);
            editor.putInt("SchoolAcaId", schoolAcaId);
            editor.putInt("ClassTeacher", classTeacher);
            editor.putString("ClassName", className);
            editor.putString("AcaFrom", acaFrom);
            editor.putString("AcaTo", acaTo);
            editor.putString("EvalutionPattern", evalutionPattern);
            editor.putInt("TeacherSMS", teacherSMS);
            editor.putString("AcaFromYearFirst", acaFrom1);
            editor.putString("AcaToYearFirst", acaTo1);
            editor.putInt("ZoomAccountStatus", zoompAccountStatus);

        } else {

            String teacherName = userModel.getName();
            String photo = userModel.getEmpPhoto();
            String contactNumber = userModel.getMobileNo();
            String transportRouteName = userModel.getRouteName();

            editor.putString("TeacherName", teacherName);
            editor.putString("Photo", photo);
            editor.putString("ContactNumber", contactNumber);
            editor.putString("TransportRouteName", transportRouteName);
            editor.putString("AcaTo", userModel.getAcaTO());
        }

        // apply updates memory immediately and writes to disk in the background.
        editor.apply();
    }

    /**
     * Schedules a one-shot task 600000 ms (10 minutes) later. The Handler is created on the main
     * thread, so the timer thread posts the work there and the preference edit and startActivity
     * run on the main thread. After setting ExitApp to 1, MainPage is reopened only if login name,
     * password and MACid are all stored.
     */
    public void timerTask() {

        Timer timer = new Timer();
        Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                handler.post(() -> {

                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("ExitApp", 1);
                    editor.apply();

                    String loginname = prefs.getString("LoginUserName", null);
                    String password = prefs.getString("Password", null);
                    String mac = prefs.getString("MACid", null);

                    if (loginname != null && password != null && mac != null) {
                        Intent intent = new Intent(AlertDialogOTP.this, MainPage.class);
                        startActivity(intent);
                    }

                });

            }
        }, 600000L); // 10 min
    }

}
