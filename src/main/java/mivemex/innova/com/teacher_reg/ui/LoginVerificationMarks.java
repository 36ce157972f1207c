/*
 * Runs a marks-verification login form. Both fields must be non-empty, and the entered id and
 * password are then sent with the saved MAC to the service. The XML-wrapped reply is reduced to
 * one JSON object, parsed into OTPLogin, and its message decides what happens. "Success" opens
 * AlertOTPMarks and closes this screen. "N" and "P" clear the username or the password field, and
 * anything else reports an invalid account. The submitted values are also kept in public static
 * fields, so other classes can read them after this activity is gone.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OTPLogin;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginVerificationMarks extends AppCompatActivity {
    private TextInputLayout usernameLayout, passwordLayout;
    private TextInputEditText usernameEdit, passwordEdit;
    private OTPLogin otpLogin;
    private ProgressBar mProgressbar;
    /**
     * Overwritten on each submit that passes validation and kept after this activity finishes; mac
     * is reread from preferences on every click.
     */
    public static String loginid,pass,mac;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_marks);

        usernameLayout = findViewById(R.id.textip1_marks);
        passwordLayout = findViewById(R.id.textip2_marks);
        usernameEdit = findViewById(R.id.login_username_marks);
        passwordEdit = findViewById(R.id.login_password_marks);

        mProgressbar = findViewById(R.id.progressbar_marks_verification);


        Button btnlogin = findViewById(R.id.teacher_loginBtn_marks);
        btnlogin.setOnClickListener(view -> {
            SharedPreferences sharedPref = getSharedPreferences("Myprefteacher", MODE_PRIVATE);
            mac = sharedPref.getString("MACid", null);

            // Works as a flag, 0 or 1, so both fields are checked and both errors can show in one
            // click before deciding to send.
            int cancel = 0;
            if (Objects.requireNonNull(usernameLayout.getEditText()).getText().toString().isEmpty()) {
                usernameLayout.setError(getString(R.string.field_is_required));
                cancel = 1;
            } else {
                usernameLayout.setError(null);

            }
            if (Objects.requireNonNull(passwordLayout.getEditText()).getText().toString().isEmpty()) {
                passwordLayout.setError(getString(R.string.field_is_required));
                cancel = 1;
            } else {
                passwordLayout.setError(null);
            }

            if (cancel == 0) {

                loginid=usernameEdit.getText().toString();
                pass=passwordEdit.getText().toString();

                // Shown here; every branch of the callback, including parse errors and failures,
                // hides it again.
                mProgressbar.setVisibility(View.VISIBLE);

                login(usernameLayout.getEditText().getText().toString(), passwordLayout.getEditText().getText().toString(),mac);
            }
            // Called on every click, whether or not validation passed, so from the first click on
            // the fields are revalidated live as the user types.
            attempt();
        });
    }
    public void attempt() {
        Objects.requireNonNull(usernameLayout.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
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
     * TextUtils.isEmpty treats null and zero length as empty, so a value of only spaces passes.
     * Disabling the error hides its text again.
     */
    private void validateUsername(Editable editable) {

        if (!TextUtils.isEmpty(editable)) {
            usernameLayout.setErrorEnabled(false);
        } else {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError(getString(R.string.field_is_required));
        }
    }
    private void validatePassword(Editable editable) {

        if (!TextUtils.isEmpty(editable)) {
            passwordLayout.setErrorEnabled(false);
        } else {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.field_is_required));
        }
    }


    void login(String login_id, String pass_word,String mac_address) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getotpDetails(login_id,pass_word,mac_address);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseLogin = response.body();
                    // Strip the XML wrapper and the JSON array brackets to get a single object
                    responseLogin = responseLogin.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "").replace("[", "").replace("]", "");
                    Gson gson = new Gson();
                    otpLogin = null;
                    try {
                        otpLogin = gson.fromJson(responseLogin, OTPLogin.class);
                        // An empty reply or a missing message is handled as an invalid account.
                        switch (otpLogin == null || otpLogin.getMessage() == null ? "" : otpLogin.getMessage()) {
                            case "Success":
                                Intent intent = new Intent(LoginVerificationMarks.this, AlertOTPMarks.class);
                                startActivity(intent);
                                // finish only schedules closing, so the spinner is still hidden on
                                // the same pass.
                                finish();
                                mProgressbar.setVisibility(View.GONE);

                                break;
                            case "N":
                                mProgressbar.setVisibility(View.GONE);
                                usernameEdit.setText("");
                                usernameEdit.requestFocus();
                                Toast.makeText(getApplicationContext(), "Invalid Username", Toast.LENGTH_SHORT).show();
                                break;
                            case "P":
                                mProgressbar.setVisibility(View.GONE);
                                passwordEdit.setText("");
                                passwordEdit.requestFocus();
                                Toast.makeText(getApplicationContext(), "Invalid Password", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                mProgressbar.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Invalid Account", Toast.LENGTH_SHORT).show();
                                break;
                        }

                    } catch (JsonSyntaxException e) {
                        // An unparseable reply just stops the spinner, with no message to the
                        // user.
                        mProgressbar.setVisibility(View.GONE);

                    }
                } else {
                    // A non-success HTTP status is handled silently apart from hiding the spinner.
                    mProgressbar.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network or conversion failure likewise only hides the spinner.
                mProgressbar.setVisibility(View.GONE);



            }
        }
)
        ;
    }
}
