/*
 * Shows a full-screen dialog where the logged-in user sets a new password. onCreateView binds the
 * views and, after a short delay, focuses the new-password field and shows the keyboard. It clears
 * each field's error as the user types, loads the user name, user id and MAC id from shared
 * preferences, and wires the change button. changePassword checks that both fields are filled and
 * equal, then getNewPassword posts the request through Retrofit. The reply is XML-wrapped JSON; it
 * is stripped down to one object, parsed into ChangePasswordModel, and its Column1 value chooses
 * the success or failure dialog, both of which lead to MainPage. onAttach stores the Context,
 * onDetach clears it, and the callback checks it.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.ChangePasswordModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.ChangePassword;
import mivemex.innova.com.teacher_reg.ui.MainPage;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChangePassword extends DialogFragment {
    private Button changePassBtn;
    private TextInputLayout newPasswordTIL, confirmPasswordTIL;
    private TextInputEditText newPasswordTIET, confirmPasswordTIET;

    /**
     * Holds the parsed reply from the latest request. It is reset to null before each parse.
     */
    private ChangePasswordModel newPassword;
    private Context context;
    private ProgressBar progressBar;
    /**
     * Read from the "Myprefteacher" preferences in onCreateView and passed unchanged as request
     * parameters. Each is null if its key is absent.
     */
    private String loginUserName, userId, macId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_change_password, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitleTV = view.findViewById(R.id.toolbar_title);
        toolbarTitleTV.setText("Reset Password");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        progressBar = view.findViewById(R.id.progressbar_frag_change_passsword);
        changePassBtn = view.findViewById(R.id.change_password_btn_frag_change_password);
        newPasswordTIL = view.findViewById(R.id.txt_ip_layout_new_password_frag_change_password);
        confirmPasswordTIL = view.findViewById(R.id.txt_ip_layout_confirm_password_frag_change_password);
        newPasswordTIET = view.findViewById(R.id.new_password_frag_change_password);
        confirmPasswordTIET = view.findViewById(R.id.confirm_password_frag_change_password);

        // The 100 ms delay lets the view attach before it takes focus and the keyboard opens. The
        // null-activity check covers the fragment being removed within that delay.
        new Handler().postDelayed(() -> {
            if (getActivity() == null) {
                return;
            }
            newPasswordTIET.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }, 100);

        if (isAdded()) {

            // Back only works when the host activity is ChangePassword, because context is cast to
            // that class to reach its fragment manager.
            toolbar.setNavigationOnClickListener((v) -> ((ChangePassword) context).getSupportFragmentManager().beginTransaction().remove(FragmentChangePassword.this).commit());

            newPasswordTIET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the error on each keystroke removes a stale message as soon as the
                    // user starts fixing the field.
                    newPasswordTIL.setError(null);
                    newPasswordTIL.setErrorEnabled(false);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            confirmPasswordTIET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    confirmPasswordTIL.setError(null);
                    confirmPasswordTIL.setErrorEnabled(false);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            SharedPreferences sharedPreferences = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            loginUserName = sharedPreferences.getString("LoginUserName", null);
            userId = sharedPreferences.getString("UserID", null);
            macId = sharedPreferences.getString("MACid", null);
            // Connectivity is checked before any validation, so an offline user sees only the
            // network toast.
            changePassBtn.setOnClickListener((v) -> {
                if (!isConnectingToInternet()) {
                    Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
                } else {
                    changePassword();
                }
            });
        }
        return view;
    }

    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Only the first empty field is flagged: if both are empty, only the new-password field shows
     * an error and gets focus. Matching is checked only after both fields are filled.
     */
    public void changePassword() {
        newPasswordTIL.setError(null);
        confirmPasswordTIL.setError(null);

        String newPasswordStr = newPasswordTIET.getText().toString();
        String confirmPasswordStr = confirmPasswordTIET.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(newPasswordStr)) {
            newPasswordTIL.setError(getString(R.string.error_field_required));
            focusView = newPasswordTIET;
            cancel = true;
            // Leaving the button enabled on a validation error lets the user retry straight after
            // fixing the field.
            changePassBtn.setEnabled(true);
        } else if (TextUtils.isEmpty(confirmPasswordStr)) {
            confirmPasswordTIL.setError(getString(R.string.error_field_required));
            focusView = confirmPasswordTIET;
            cancel = true;
            changePassBtn.setEnabled(true);
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Comparison is exact and case-sensitive, so "abc" and "abd" fail, and so do "Abc" and
            // "abc". No request is sent.
            if (!newPasswordStr.equals(confirmPasswordStr)) {
                confirmPasswordTIL.setError("Confirm password and New password must be same");
            } else {
                getNewPassword(userId, macId, loginUserName, confirmPasswordStr);
                progressBar.setVisibility(View.VISIBLE);
                // Disabling the button while the request is in flight blocks duplicate
                // submissions. Both callbacks enable it again.
                changePassBtn.setEnabled(false);
            }
        }
    }

    /**
     * The parameters are passed to the API in the order userId, macId, loginUserName, new
     * password.
     */
    void getNewPassword(String userId, String macId, String loginUserName, String newPasswordVal) {
        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<String> msg = mApiService.getNewPassword(userId, macId, loginUserName, newPasswordVal);
        msg.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The bar and the button are restored before the context check, so they are reset
                // on every reply, even after the fragment has detached.
                progressBar.setVisibility(View.GONE);
                changePassBtn.setEnabled(true);
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Strip the XML string wrapper and array brackets around the JSON payload
                    String JSON_DOCUMENT = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    JSON_DOCUMENT = JSON_DOCUMENT.replace("<string xmlns=\"http://tempuri.org/\">","").replace("<string>","")
                            .replace("</string>","");
                    // Removing the brackets turns a one-element array like [{...}] into the single
                    // object that Gson maps onto ChangePasswordModel.
                    JSON_DOCUMENT = JSON_DOCUMENT.replace("[","")
                            .replace("]","");

                    Gson gson = new Gson();
                    newPassword = null;
                    try {
                        newPassword = gson.fromJson(JSON_DOCUMENT, ChangePasswordModel.class);
                        // Gson returns null for input that is empty after stripping. In that case
                        // no dialog is shown.
                        if (newPassword == null) {
                            return;
                        }
                        // Only the exact value "SUCCESS" counts as success. Any other Column1 text
                        // is shown to the user as the failure message.
                        if (newPassword.getColumn1().equals("SUCCESS")) {
                            MaterialDialog materialDialog = new MaterialDialog(context);
                            materialDialog
                                    .setTitle("Success")
                                    .setMessage("Your password has been changed successfully! Login again to continue")
                                    .setPositiveButton("OK", v -> {
                                        // Pressing OK opens MainPage on both the success and the
                                        // failure path.
                                        startActivity(new Intent(context, MainPage.class));
                                    });
                            materialDialog.show();
                        } else {
                            MaterialDialog materialDialog = new MaterialDialog(context);
                            materialDialog
                                    .setTitle("Failed")
                                    .setMessage(newPassword.getColumn1())
                                    .setPositiveButton("OK", v -> {
                                        startActivity(new Intent(context, MainPage.class));
                                    });
                            materialDialog.show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                changePassBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for toasts, preferences, system services and dialogs. It is cleared in onDetach
        // so that late network replies can detect the detached state.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
