/*
 * Lists the teacher's notices and downloads a notice file once storage permission is granted.
 * onCreate fills the drawer header from the "Myprefteacher" preferences and picks a default drawer
 * position by user type. If online, it calls getNotices, which strips the XML wrapper from the
 * response. A no-data marker shows the empty view and resets the stored NotificationID to 0;
 * otherwise Gson parses the JSON into notificationList for the adapter. A permission result with
 * request code 100 starts a DownloadFileTask for the URL held in NotificationAdapter's static
 * notificationDownloadURL, behind a modal progress dialog.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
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
import mivemex.innova.com.teacher_reg.adapter.NotificationAdapter;
import mivemex.innova.com.teacher_reg.model.NotificationModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.DownloadFileTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notification extends AppCompatActivity {
    private LinearLayout noDataLinear;

    private RecyclerView notificationRecycler;
    private NotificationAdapter notificationAdapter;
    private ProgressBar progressBar;
    /**
     * Created once in onCreate, so the permission callback can configure and show it. It is handed
     * to DownloadFileTask along with the URL.
     */
    private ProgressDialog progressDialog;
    private List<NotificationModel> notificationList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title=findViewById(R.id.toolbar_title);
        title.setText(R.string.notifications);


        progressDialog=new ProgressDialog(this, R.style.ProgressDialogStyle);

        DrawerLayout drawerLayout=findViewById(R.id.drawerlayout_notification);
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        // A missing UserTypeID reads as 0, which takes the non-16 branch below.
        int userType = prefs.getInt("UserTypeID",0);
        String teacherID = prefs.getString("UserID", null);
        String macID=prefs.getString("MACid",null);
        String fullName =prefs.getString("TeacherName",null);
        String photoURL=prefs.getString("Photo",null);

        String schoolName=prefs.getString("SchoolFullName",null);
        String schoolLogoUrl=prefs.getString("SchoolLogoUrl",null);

        ImageView profilePic=findViewById(R.id.user_img_custom_nav);
        TextView userName=findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTxt=findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogo=findViewById(R.id.schoollogo);
        userName.setText(fullName);
        schoolNameTxt.setText(schoolName);
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoolLogo);
        if(photoURL != null && !photoURL.equals(""))
            Glide.with(this).load(photoURL).apply(RequestOptions.circleCropTransform()).into(profilePic);
        else // setting default profile pic
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profilePic);

        profilePic.setOnClickListener(view -> {
            if(drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);

            startActivity(new Intent(Notification.this, TeacherProfile.class));
        });


        progressBar =findViewById(R.id.progressbar_notification);
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView navigationRecycler=findViewById(R.id.list_custom_navigation_drawer);
        LinearLayoutManager linearLayoutManager1 =new LinearLayoutManager(this);
        navigationRecycler.setLayoutManager(linearLayoutManager1);
        int selectedNavPosition=0;
        // User type 16 defaults to drawer position 5 and every other type to 15. An explicit
        // intent extra overrides both.
        if (userType==16) // default drawer position depends on the user type
            selectedNavPosition=getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 5);
        else
            selectedNavPosition=getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 15);
        NavigationItemsAdapter navigationAdapter =new NavigationItemsAdapter(Notification.this,drawerLayout,getString(R.string.notifications));
        navigationRecycler.setAdapter(navigationAdapter);
        navigationAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(selectedNavPosition);
        navigationRecycler.scrollToPosition(selectedNavPosition);

        noDataLinear=findViewById(R.id.linear_no_data_notification);
        notificationRecycler=findViewById(R.id.list_notification);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        notificationRecycler.setLayoutManager(linearLayoutManager);
        notificationAdapter=new NotificationAdapter(this);
        notificationRecycler.setAdapter(notificationAdapter);

        if(!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_LONG).show();
        } else
            getNotices(teacherID,macID);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String []
            permissions, @NonNull int [] grantResults) {
        // Only request code 100 is handled, and every other code is ignored. The inner switch
        // tests the same value, so its case 100 matches whenever the outer one does.
        switch (requestCode) {

            case 100: {

                switch (requestCode){
                    case 100:
                        // Nothing happens when the result carries no permissions or when the
                        // system says a rationale should be shown. Otherwise checkSelfPermission
                        // decides between downloading and the settings toast.
                        if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                permissions[0])) {

                            if (ActivityCompat.checkSelfPermission(this, permissions[0])
                                    == PackageManager.PERMISSION_GRANTED) {
                                /*for downloading the notification file*/
                                if(isConnectingToInternet()) { //check internet connection
                                    // The URL comes from a static field on NotificationAdapter. An
                                    // empty value skips the download with no message.
                                    if(!NotificationAdapter.notificationDownloadURL.equals("")){
                                        progressDialog.setTitle("Downloading");
                                        progressDialog.setMessage("Please wait...");
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        // The dialog cannot be dismissed by touch or the back key
                                        // while the download runs.
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        new DownloadFileTask(Notification.this,NotificationAdapter.notificationDownloadURL,progressDialog);
                                    }

                                }
                                else
                                    Toast.makeText(Notification.this,"Oops!! There is no internet connection. Please enable " +
                                            "internet connection and try again.", Toast.LENGTH_SHORT).show();
                            }
                            else {

                                Toast.makeText(Notification.this,"Storage Permission is not provided..." +
                                        "please go to App Settings and allow Storage Permission",Toast.LENGTH_LONG).show();
                            }
                        }

                        break;
                }

            }
        }
    }



    //internet connection
    private boolean isConnectingToInternet() {

        // Same connectivity test as on the attendance screen: true only for an active, connected
        // network.
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {

            networkInfo = connMgr.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();

    }


    // fetch notification details from API
    private void getNotices(String teacherID,String macID){
        // Sends the notices request asynchronously. The spinner is hidden on both the response and
        // failure paths.
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<String> call=apiInterface.getNotifications(teacherID,macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    String rawData=response.body();
                    // Spaces are kept here, unlike the attendance screen. The namespaced tag is
                    // removed with its space, and the no-data marker is matched as "NO DATA" after
                    // a CRLF.
                    String newData=rawData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string>","")
                            .replace("</string>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">","");

                    Gson gson=new Gson();
                    // Besides showing the empty view, this stores NotificationID 0 in the shared
                    // preferences; apply writes it asynchronously.
                    if(newData.contains("\r\nNO DATA")) { // handle no notification records
                        noDataLinear.setVisibility(View.VISIBLE);
                        notificationRecycler.setVisibility(View.GONE);
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("NotificationID", 0);
                        editor.apply();
                    }
                    else {
                        try{
                            // The list is replaced by the parsed result. On malformed JSON the
                            // previous list and adapter contents stay, and a toast is shown.
                            notificationList=gson.fromJson(newData,new TypeToken<List<NotificationModel>>(){}.getType());
                            notificationAdapter.setNotifications(notificationList);
                        }
                        catch (JsonSyntaxException e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Unable to load notices. Please try again later.",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the spinner is hidden and a message is shown.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Unable to load notices. Check your internet connection and try again.",Toast.LENGTH_LONG).show();
            }
        });

    }
}
