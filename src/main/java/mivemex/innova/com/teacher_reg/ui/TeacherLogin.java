/*
 * Collects a username and password, checks that neither is empty, and sends them with the device's
 * wlan0 hardware address to a remote login call through Retrofit. The server replies with JSON
 * wrapped in an XML string element. The callback strips that wrapper and every square bracket,
 * parses the rest with Gson into OTPLogin, and branches on its message. On "Success" the entered
 * credentials and the current 12-hour clock time go into the "Myprefteacher" preferences, which
 * the profile screen reads later, and control moves to AlertDialogOTP. Every other outcome hides
 * the progress bar and leaves the user on this screen.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OTPLogin;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherLogin extends AppCompatActivity {
    /**
     * Copies of the field text, taken when a request is sent and taken again on success; the copy
     * taken on success is the one written to preferences.
     */
    private String enteredUserName,enteredPassword;
    private TextInputEditText usernameEdit,passwordEdit;
    private ProgressBar mProgressbar;
    /**
     * Last parsed reply; it is reset to null before each parse, so a failed parse never leaves an
     * earlier reply in place.
     */
    private OTPLogin otpLogin;

    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    /**
     * Makes attempt attach the two text watchers only on the first button press instead of adding
     * another pair on every press.
     */
    private boolean watchersAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameLayout = findViewById(R.id.textip1);
        passwordLayout = findViewById(R.id.textip2);
        usernameEdit = findViewById(R.id.teacher_login_username);
        passwordEdit = findViewById(R.id.teacher_login_password);
        mProgressbar= findViewById(R.id.progressbar_teacherlogin);
        final TextView txt = findViewById(R.id.forgot_password_login_txt) ;
        final RelativeLayout completeLayout =findViewById(R.id.complete_relative_layout_login);

        // Only shows a message; no request is made for a forgotten password.
        txt.setOnClickListener(v -> {
            Snackbar.make(completeLayout,"Please Contact Your School Admin For Your Login Details", Snackbar.LENGTH_LONG).show();
        });

        Button loginBtn = findViewById(R.id.teacher_loginBtn);

        loginBtn.setOnClickListener(v -> {
            // Read on every press, before validation, so the address is computed even when no
            // request is sent.
            String macID = getMacAddr();
            boolean cancel=false;
            // Both fields are checked even when the first one fails, so each empty field shows its
            // own error on the same press.
            if (Objects.requireNonNull(usernameLayout.getEditText()).getText().toString().isEmpty())
            {

                usernameLayout.setError(getString(R.string.field_is_required));
                cancel=true;
            }else{

                // Clears an error left over from an earlier press now that the field has text.
                usernameLayout.setError(null);
            }

            if(Objects.requireNonNull(passwordLayout.getEditText()).getText().toString().isEmpty())
            {
                passwordLayout.setError(getString(R.string.field_is_required));
                cancel=true;
            }else{
                passwordLayout.setError(null);

            }
            if (!cancel)
            {
                // The keyboard is hidden only if some view has focus; with no focused view there
                // is no window token to pass.
                View view = this.getCurrentFocus();
                if (view != null)
                {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                mProgressbar.setVisibility(View.VISIBLE);
                enteredUserName = usernameEdit.getText().toString();
                enteredPassword = passwordEdit.getText().toString();
                // The call is asynchronous, so the progress bar stays visible until one of the
                // callback branches hides it.
                login(usernameLayout.getEditText().getText().toString(),passwordLayout.getEditText().getText().toString(),macID);

            }
          // Runs whether or not validation passed, so from the first press onward each edit
          // re-validates its field live.
          attempt();

        });
    }

    /**
     * Attaches after-change validators to both fields; the watchersAdded flag makes repeat calls
     * do nothing.
     */
    public void attempt()
    {
        if (watchersAdded) return;
        watchersAdded = true;
        Objects.requireNonNull(usernameLayout.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the after-change hook does work; the other two hooks are empty because the
                // interface requires them.
                validateUsername(editable);
            }
        });

        Objects.requireNonNull(passwordLayout.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validatePassword(editable);

            }
        });

    }

    /**
     * Turns the error off when text is present, and turns it back on with the required-field
     * message once the field is cleared, so the error follows typing without another press.
     */
    private void validateUsername(Editable text) {
        if (!TextUtils.isEmpty(text)) {

            usernameLayout.setErrorEnabled(false);
        } else {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError(getString(R.string.field_is_required));
        }
    }
    private void validatePassword(Editable text) {
        if (!TextUtils.isEmpty(text)) {

            passwordLayout.setErrorEnabled(false);
        } else {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.field_is_required));
        }
    }

    /**
     * Sends the credentials and MAC string and handles the reply on the callback; every branch
     * except success leaves this activity open.
     */
    void login(final String userName, String pwd,String MAC)
    {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.getotpDetails(userName,pwd,MAC);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful())
                {
                    String jsonresponse=response.body();
                    if (jsonresponse!=null) {
                        // Removing the XML declaration, the opening and closing string tags and
                        // every square bracket turns a one-element JSON array into a bare object
                        // Gson can map; brackets inside values are removed as well.
                        jsonresponse=jsonresponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://tempuri.org/\">","").replace("</string>","").replace("[","").replace("]","");
                        Gson gson = new Gson();
                        otpLogin = null;
                        try {
                            otpLogin = gson.fromJson(jsonresponse, OTPLogin.class);
                            // A null reply or a missing message becomes the empty string, so it
                            // falls to the default branch instead of the switch throwing on null.
                            switch (otpLogin == null || otpLogin.getMessage() == null ? "" : otpLogin.getMessage())
                            {
                                case "Success":
                                {
                                    // Writing LoginPreference
                                    SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor editor = sharedpreferences.edit();
                                    // The fields are read again at response time, so any edits
                                    // made while the request was in flight are what gets stored.
                                    enteredUserName=usernameEdit.getText().toString();
                                    enteredPassword = passwordEdit.getText().toString();
                                    Calendar cal = Calendar.getInstance();
                                    // Calendar.HOUR runs 0 to 11, so the AM_PM flag is stored
                                    // alongside it; for example 3:45 PM is stored as 3, 45 and 1.
                                    int currentHour = cal.get(Calendar.HOUR);
                                    int currentMinute = cal.get(Calendar.MINUTE);
                                    int amOrPm = cal.get(Calendar.AM_PM);
                                    editor.putString("LoginUserName",enteredUserName);
                                    editor.putString("Password",enteredPassword);
                                    editor.putInt("CurrentHour",currentHour);
                                    editor.putInt("CurrentMinute",currentMinute);
                                    editor.putInt("AMOrPM",amOrPm);
                                   // apply writes to disk in the background but updates the
                                   // in-memory preferences at once, so the next screen can read
                                   // these values straight away.
                                   editor.apply();
                                    mProgressbar.setVisibility(View.GONE);
                                    Intent dashboardIntent = new Intent(TeacherLogin.this, AlertDialogOTP.class);
                                    startActivity(dashboardIntent);
                                    // Finishing here means Back on the OTP screen does not return
                                    // to this login form.
                                    TeacherLogin.this.finish();
                                    break;
                                }
                                // "N" clears only the username and moves focus there, keeping the
                                // password the user typed.
                                case "N":
                                    mProgressbar.setVisibility(View.GONE);
                                    usernameEdit.setText("");
                                    usernameEdit.requestFocus();
                                    Toast.makeText(getApplicationContext(),"Invalid Username",Toast.LENGTH_SHORT).show();
                                    break;
                                // "P" clears only the password and focuses it.
                                case "P":
                                    mProgressbar.setVisibility(View.GONE);
                                    passwordEdit.setText("");
                                    passwordEdit.requestFocus();
                                    Toast.makeText(getApplicationContext(),"Invalid Password",Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    mProgressbar.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(),"Invalid Account",Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }catch (JsonSyntaxException e)
                        {
                            mProgressbar.setVisibility(View.GONE);
                            Toast.makeText(TeacherLogin.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        mProgressbar.setVisibility(View.GONE);
                        Toast.makeText(TeacherLogin.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // A non-2xx response only hides the progress bar and shows no message.
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(TeacherLogin.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Scans the network interfaces for the first one named wlan0, ignoring case, and formats its
     * hardware address as hex bytes joined by colons. Each byte is masked with 0xFF so negative
     * bytes print as two hex digits instead of a sign-extended int, and there is no zero padding:
     * bytes 0x0A and 0xFF give "a:ff".
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An empty string means wlan0 exists but does not expose an address; this is
                // different from the fixed fallback returned at the end.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon that the loop adds after the last byte.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned when no interface is named wlan0 or when enumeration throws.
        return "02:00:00:00:00:00";
    }
    @Override
    public void onBackPressed() {
        // Closes this activity and every activity below it in the same task, so Back leaves the
        // app instead of returning to an earlier screen.
        finishAffinity();
    }
}
