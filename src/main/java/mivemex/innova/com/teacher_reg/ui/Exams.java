/*
 * Shows the signed-in teacher's exams in a list on a screen that also hosts the shared navigation
 * drawer. onCreate reads the teacher's identity and display details from the "Myprefteacher"
 * preferences, fills the drawer header and builds both lists. Then, only if a network is
 * connected, it calls getExams with the stored user and MAC ids. getExams fetches the exams
 * asynchronously, strips the XML wrapper from the text reply, and either shows the empty-state
 * panel or passes the parsed JSON list to ExamsAdapter. The progress bar shown in onCreate is
 * hidden by the offline branch or by the request's callbacks.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import mivemex.innova.com.teacher_reg.adapter.ExamsAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.ExamsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Exams extends AppCompatActivity {

    private RecyclerView natigationRecycler,examsRecycler;
    private LinearLayout noDataLinear;
    private ProgressBar progressBar;

    /**
     * Replaced, not appended to, each time a reply is parsed, so it always holds just the latest
     * server list.
     */
    private List<ExamsModel> examsList = new ArrayList<>();
    private ExamsAdapter examsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);

        final Toolbar toolbar =  findViewById(R.id.toolbar);
        final TextView titleText =  findViewById(R.id.toolbar_title);
        titleText.setText(R.string.exams);

        //get navigation drawer layout from xml
        final DrawerLayout mDrawerLayout =  findViewById(R.id.drawerlayout_exams);

        //setup toggle to display hamburger icon with nice animation
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        //setup toggle to open and close drawer when hamburger icon is clicked
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        // Any key that was never stored comes back as null, so the header texts may be blank and
        // the ids sent to the server may be null.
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

        Glide.with(this)
                .load(schoolLogo)
                .apply(new RequestOptions().circleCrop()).into(imageViewlogo);

        // A missing or empty photo URL falls back to the bundled default picture; both paths use
        // the same circular crop so the header looks the same either way.
        if (photo != null && !photo.equals(""))
            Glide.with(this)
                    .load(photo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);

        else
            Glide.with(this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);

        // Tapping the avatar closes the drawer first if it is open, then opens TeacherProfile on
        // top of this screen, which stays on the back stack.
        img.setOnClickListener(v -> {
            if(mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                //close navigation drawer
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            Intent i = new Intent(Exams.this,TeacherProfile.class);
            startActivity(i);
        });

        progressBar = findViewById(R.id.progressbar_exams);
        progressBar.setVisibility(View.VISIBLE);

        natigationRecycler =  findViewById(R.id.list_custom_navigation_drawer);
        natigationRecycler.setLayoutManager(new LinearLayoutManager(this));

        // 5 is used when the launching intent carries no position; the drawer list is scrolled so
        // that entry is visible.
        int pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS",5);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this,mDrawerLayout,getString(R.string.exams));
        natigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        natigationRecycler.scrollToPosition(pos);

        noDataLinear = findViewById(R.id.linear_no_data_exams);

        examsRecycler = findViewById(R.id.list_exams);
        examsRecycler.setLayoutManager(new LinearLayoutManager(this));
        examsAdapter = new ExamsAdapter(this);
        examsRecycler.setAdapter(examsAdapter);

        // With no connection no request is made, so the progress bar set visible above is hidden
        // and a toast is shown.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_LONG).show();
        }
        else
            getExams(userID,macID);

    }

    /**
     * Returns true only when the ConnectivityManager exists and reports an active network that is
     * connected; with no default network getActiveNetworkInfo gives null and this returns false.
     */
    private boolean isConnectingToInternet(){

        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    private void getExams(String userID,String macID){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getExams(userID,macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden before the success check so the spinner disappears for error replies as
                // well as good ones.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    // The body is JSON wrapped in an XML string element, so the declaration and
                    // both tag forms are removed in turn; for example a body of the XML
                    // declaration, then the opening string tag, [{...}] and the closing tag ends
                    // as just [{...}].
                    String responseData = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    String responseData2 =  responseData.replace("<string>","");
                    String responseData3 =  responseData2.replace("</string>","");
                    String responseData4 =  responseData3.replace("<string xmlns=\"http://tempuri.org/\">","");


                        // The server reports an empty result as "NO DATA" after a CRLF. In that
                        // case the empty panel replaces the list, and "Examid" is reset to 0 in
                        // the same preferences file.
                        if (responseData4.contains("\r\nNO DATA")){
                            noDataLinear.setVisibility(View.VISIBLE);
                            examsRecycler.setVisibility(View.GONE);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("Examid",0);
                            editor.apply();

                        }

                        else {
                            Gson gson = new Gson();
                            try {
                                // Any other text is parsed as a JSON array of ExamsModel and
                                // handed to the adapter; malformed text only logs the stack trace
                                // and leaves the list and adapter as they were.
                                examsList = gson.fromJson(responseData4, new TypeToken<List<ExamsModel>>() {}.getType());
                                examsAdapter.setExamDetails(examsList);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure only removes the spinner; no message is shown to
                // the user.
                progressBar.setVisibility(View.GONE);
            }
        });


    }


}
