/*
 * Shows the signed-in teacher's profile. Name and photo come straight from the "Myprefteacher"
 * preferences, and contact details are fetched from the server using the stored username, password
 * and MACid values. The reply is unwrapped from its XML string envelope the same way as the login
 * reply and parsed into User. Email, address and mobile are each shown, or hidden when empty, and
 * which User getters are read depends on whether the stored UserTypeID is 16. The contact block is
 * made visible only after a successful parse; every failure path just hides the progress bar.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.User;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherProfile extends AppCompatActivity {
    private LinearLayout contactDetailsLinear;
    private TextView mailId,address,mobileNumber;
    private ProgressBar progress_teacherProfile;
    /**
     * Read from preferences with a default of 0, so a missing id takes the non-16 branches below.
     */
    private Integer userTypeId;
    private User user;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);
        // Fades this screen in and the previous one out instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        TextView profile_name = findViewById(R.id.teacher_profile_name);
        ImageView profile_img = findViewById(R.id.teacher_profile_img);
        ImageButton back = findViewById(R.id.teacher_profileback);
        mailId = findViewById(R.id.teacher_mailaddress);
        address = findViewById(R.id.teacher_address);
        mobileNumber = findViewById(R.id.teacher_mobile);
        contactDetailsLinear = findViewById(R.id.linear_teacher_profile);
        progress_teacherProfile = findViewById(R.id.progressbar_stud_profile);

        // Shown before the request starts and hidden in every callback branch.
        progress_teacherProfile.setVisibility(View.VISIBLE);

        back.setOnClickListener(v -> TeacherProfile.this.finish());

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

        String loginUserName = (prefs.getString("LoginUserName",null));
        String pwd = (prefs.getString("Password",null));
        String mac = (prefs.getString("MACid",null));
        String photo = (prefs.getString("Photo",null));
        String name = (prefs.getString("TeacherName",null));
        userTypeId =(prefs.getInt("UserTypeID", 0));

        profile_name.setText(name);

        // A missing or empty photo value loads the bundled default picture; either image is
        // circle-cropped.
        if (photo == null || photo.equals("")){
            Glide.with(this).load(R.drawable.ic_default_profile_pic)
                    .apply(new RequestOptions().circleCrop())
                    .into(profile_img);
        }else {
            Glide.with(this).load(photo)
                    .apply(new RequestOptions().circleCrop())
                    .into(profile_img);
        }

        // The request starts only after the name and photo are already on screen, so those appear
        // before the network reply.
        teacherProfile(loginUserName,pwd,mac);
    }

        /**
         * Fetches contact details for the stored credentials and fills the three contact views
         * from the callback.
         */
        void teacherProfile(String empLogin, String empPwd, String MAC)
    {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.getAuthenticationDetails(empLogin,empPwd,MAC);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    String jsonresponse = response.body();

                    assert jsonresponse != null;
                    // Strips the XML declaration, the string tags and all square brackets so that
                    // a one-element JSON array becomes a bare object for Gson.
                    jsonresponse = jsonresponse
                            .replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "").replace("[", "").replace("]", "");

                    Gson gson = new Gson();
                    user = null;
                    try {
                        user = gson.fromJson(jsonresponse, User.class);

                        // When the type id is 16, email is always hidden, and address and mobile
                        // come from getAddress and getMobileNo instead of the Emp getters.
                        if (userTypeId!=16){
                            if (user.getEmpEmail().equals("")){
                                mailId.setVisibility(View.GONE);
                            }else{
                                mailId.setText(user.getEmpEmail());
                            }
                    }else{
                            mailId.setVisibility(View.GONE);
                        }

                        if (userTypeId!=16){
                            if (user.getEmpAddress().equals("")){
                                address.setVisibility(View.GONE);
                            }else{
                                address.setText(user.getEmpAddress());
                            }
                    }else{
                        // An empty value hides the view rather than showing a blank line; for
                        // example, an empty mobile number removes that row entirely.
                        if (user.getAddress().equals("")){
                            address.setVisibility(View.GONE);
                        }else{
                            address.setText(user.getAddress());
                        }
                    }

                        if (userTypeId!=16){
                            if (user.getEmpMobileNo().equals("")){
                                mobileNumber.setVisibility(View.GONE);
                            }else{
                                mobileNumber.setText(user.getEmpMobileNo());
                            }
                    }else{
                        if (user.getMobileNo().equals("")){
                            mobileNumber.setVisibility(View.GONE);
                        }else{
                            mobileNumber.setText(user.getMobileNo());
                        }
                    }

                        // The contact block is revealed only after all three fields have been
                        // handled, so it is never shown half filled.
                        progress_teacherProfile.setVisibility(View.GONE);
                        contactDetailsLinear.setVisibility(View.VISIBLE);

                    } catch (JsonSyntaxException e) {
                        progress_teacherProfile.setVisibility(View.GONE);
                    }
                } else {
                    progress_teacherProfile.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows no message; the screen keeps only the name and photo
                // taken from preferences.
                progress_teacherProfile.setVisibility(View.GONE);
            }
        });
    }
}
