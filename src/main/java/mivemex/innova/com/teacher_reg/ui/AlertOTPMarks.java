/*
 * Checks a four-digit code before opening Marks, reusing the login id, password and device string
 * held in static fields of LoginVerificationMarks. The code goes through the same getUserDetails
 * service call as the login screen. The reply's XML wrapper and brackets are stripped, and Gson
 * parses it into a User that only this activity holds. Nothing is written to preferences, and this
 * screen is never finished here, whatever the outcome.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertOTPMarks extends AppCompatActivity {

    /**
     * Four single-character fields; watchers on the first three move focus forward.
     */
    EditText otpEt1, otpEt2, otpEt3, otpEt4;
    public ProgressBar otpProgressbar_marks;
    /**
     * Private to this activity, unlike the shared model in SplashScreen, and only its Message is
     * read.
     */
    private User userModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_otp_marks);

        otpEt1 = findViewById(R.id.otpet_1_marks);
        otpEt2 = findViewById(R.id.otpet_2_marks);
        otpEt3 = findViewById(R.id.otpet_3_marks);
        otpEt4 = findViewById(R.id.otpet_4_marks);

        Button confirmOtp = findViewById(R.id.confirm_otp_marks);
        otpProgressbar_marks = findViewById(R.id.progressbar_alert_otp_marks);

        // Read once at creation, so a later change to LoginVerificationMarks.mac isn't seen; the
        // login id and password are read again on each click.
        String mac = LoginVerificationMarks.mac;

        confirmOtp.setOnClickListener(v -> {

            // Joins the fields in order, so "9", "0", "1", "2" give "9012"; empty fields shorten
            // the code.
            String verificationCode = otpEt1.getText().toString() + otpEt2.getText().toString()
                    + otpEt3.getText().toString() + otpEt4.getText().toString();

            // The request completes asynchronously, so the progress bar is shown right after
            // enqueueing and hidden by the callback.
            getUserDetails(LoginVerificationMarks.loginid, LoginVerificationMarks.pass, verificationCode, mac);
            otpProgressbar_marks.setVisibility(View.VISIBLE);
        });

        // Typing into field 1 while field 2 is empty moves focus to field 2; if field 2 has text,
        // focus stays.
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

        // Same forward step, from field 2 to field 3.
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
     * Sends the same request as the login screen and parses the reply the same way, but handles
     * fewer messages.
     */
    void getUserDetails(String loginName, String password, String verificationCode, String macAddress) {

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call<String> call = api.getUserDetails(loginName, password, verificationCode, macAddress);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                if (response.isSuccessful()) {

                    String jsonString = response.body();

                    // Strips the XML declaration and string element around the JSON body.
                    jsonString = jsonString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    jsonString = jsonString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    jsonString = jsonString.replace("</string>", "");
                    // Removing brackets turns a one-element array into a single object for Gson;
                    // brackets inside values are removed too.
                    jsonString = jsonString.replace("[", "");
                    jsonString = jsonString.replace("]", "");

                    // Creating object for Gson
                    Gson gson = new Gson();
                    userModel = null;

                    try {

                        userModel = gson.fromJson(jsonString, User.class);

                        if (userModel == null || userModel.getMessage() == null) {
                            otpProgressbar_marks.setVisibility(View.GONE);
                            return;
                        }

                        switch (userModel.getMessage()) {

                            case "Success":

                                // Success opens Marks without finishing this screen, so back
                                // returns to code entry.
                                Intent intent = new Intent(AlertOTPMarks.this, Marks.class);
                                startActivity(intent);
                                otpProgressbar_marks.setVisibility(View.GONE);
                                break;

                            // "AT" opens TeacherLogin, again without finishing this screen.
                            case "AT":
                                Toast.makeText(getApplicationContext(), "Too many failed attempts..login again to continue", Toast.LENGTH_SHORT).show();
                                Intent intent2 = new Intent(AlertOTPMarks.this, TeacherLogin.class);
                                startActivity(intent2);
                                otpProgressbar_marks.setVisibility(View.GONE);
                                break;

                            // "TIME" only shows a toast, and the user stays on this screen.
                            case "TIME":
                                Toast.makeText(getApplicationContext(), "Verification code entered was expired!", Toast.LENGTH_SHORT).show();
                                otpProgressbar_marks.setVisibility(View.GONE);
                                break;

                            default:
                                Toast.makeText(getApplicationContext(), "Invalid Verification code", Toast.LENGTH_SHORT).show();
                                otpProgressbar_marks.setVisibility(View.GONE);
                                break;
                        }

                    } catch (JsonSyntaxException e) {
                        // Unparseable text only hides the progress bar, with no message.
                        otpProgressbar_marks.setVisibility(View.GONE);
                    }
                } else {
                    otpProgressbar_marks.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures only hide the progress bar.
                otpProgressbar_marks.setVisibility(View.GONE);
            }
        });

    }


}
