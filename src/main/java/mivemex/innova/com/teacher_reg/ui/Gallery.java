/*
 * Shows photo gallery folders, each with its images, on a screen that also hosts the shared
 * navigation drawer. onCreate fills the drawer header from the "Myprefteacher" preferences, sets
 * up the lists, and, if online, calls getFoldersList, which parses the folders and starts
 * getImagesList on the first one. getImagesList fetches one folder's images at a time and tags
 * each image with that folder's id, name and date. It appends the list to the static imagesList
 * and requests the next folder until every folder has a list, then gives the folders to
 * GalleryFolderAdapter. Because requests run strictly one after another, index i of imagesList
 * always holds the images of folder i.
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

import androidx.annotation.Nullable;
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
import mivemex.innova.com.teacher_reg.adapter.GalleryFolderAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.GalleryFoldersModel;
import mivemex.innova.com.teacher_reg.model.GalleryImagesModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Gallery extends AppCompatActivity{

    private RecyclerView natigationRecycler,galleryRecycler;
    private List<GalleryFoldersModel> foldersList = new ArrayList<>();
    private GalleryFolderAdapter folderAdapter;
    /**
     * Static and public, so it outlives this activity instance and can be read from other classes;
     * entries line up by index with foldersList. Each screen fills its own folderImagesList and
     * hands it over here once every folder has answered.
     */
    public static List<List<GalleryImagesModel>> imagesList = new ArrayList<>();
    private final List<List<GalleryImagesModel>> folderImagesList = new ArrayList<>();
    private ProgressBar progressBar;
    private LinearLayout noDataLinear;
    /**
     * Replaced in onCreate by the stored values, which may be null; kept as fields because every
     * per-folder image request needs them.
     */
    private String userId = "",macId = "";
    /**
     * Index into foldersList of the folder whose image reply is awaited. It is advanced once per
     * successful reply and is not reset anywhere in this class.
     */
    private Integer currentFolderPos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        final Toolbar toolbar =  findViewById(R.id.toolbar);
        final TextView titleText =  findViewById(R.id.toolbar_title);
        titleText.setText(R.string.gallery);

        //get navigation drawer layout from xml
        final DrawerLayout mDrawerLayout = findViewById(R.id.drawerlayout_gallery);

        //setup toggle to display hamburger icon with nice animation
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        //setup toggle to open and close drawer when hamburger icon is clicked
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        userId = pref.getString("UserID", null);
        macId = pref.getString("MACid", null);
        String photo = pref.getString("Photo", null);
        String TeacherName = pref.getString("TeacherName", null);
        String schoolName = pref.getString("SchoolFullName", null);
        String schoolLogo = pref.getString("SchoolLogoUrl", null);

        ImageView img = findViewById(R.id.user_img_custom_nav);
        TextView text = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameText = findViewById(R.id.school_name_custom_nav);
        ImageView imageViewlogo =findViewById(R.id.schoollogo);

        text.setText(TeacherName);
        schoolNameText.setText(schoolName);


        Glide.with(this)
                .load(schoolLogo)
                .apply(new RequestOptions().circleCrop()).into(imageViewlogo);

        // An empty or missing photo URL falls back to the bundled default picture, with the same
        // circular crop.
        if(photo != null && !photo.equals("")){
            Glide.with(this)
                    .load(photo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);

        }
        else {
            Glide.with(this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);

        }


        // Tapping the avatar closes the drawer if it is open, then opens TeacherProfile on top of
        // this screen.
        img.setOnClickListener(view -> {
            if(mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                //close navigation drawer
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            Intent i = new Intent(Gallery.this,TeacherProfile.class);
            startActivity(i);
        });

        progressBar = findViewById(R.id.progressbar_gallery);
        progressBar.setVisibility(View.VISIBLE);

        natigationRecycler =  findViewById(R.id.list_custom_navigation_drawer);
        natigationRecycler.setLayoutManager(new LinearLayoutManager(this));

        // 6 is used when the launching intent carries no position; the drawer list is scrolled so
        // that entry is visible.
        int pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS",6);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this,mDrawerLayout,getString(R.string.gallery));
        natigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        natigationRecycler.scrollToPosition(pos);

        noDataLinear = findViewById(R.id.linear_no_data_gallery);

        galleryRecycler = findViewById(R.id.list_gallery);
        galleryRecycler.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new GalleryFolderAdapter(this);
        galleryRecycler.setAdapter(folderAdapter);

        // Offline, only a toast is shown and no request is made, so the spinner is hidden.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_LONG).show();
        }
        else
            getFoldersList(userId,macId);


    }

    private boolean isConnectingToInternet(){

        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();

    }

    private void getFoldersList(String userID, String macID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getFolderDetails(userID,macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The JSON payload is wrapped in an XML string element; the declaration and
                    // both tag forms are stripped so Gson sees only the array.
                    String responseData = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String responseData2 = responseData.replace("<string>", "");
                    String responseData3 = responseData2.replace("</string>", "");
                    String responseData4 = responseData3.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    final Gson gson = new Gson();

                    // "NO DATA" after a CRLF means there are no folders; the spinner is hidden
                    // here because no image requests will follow.
                    if (responseData4.contains("\r\nNO DATA")) {
                        noDataLinear.setVisibility(View.VISIBLE);
                        galleryRecycler.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } else {

                        try {
                            // Only a non-empty folder list starts the image chain, beginning with
                            // the folder at index 0.
                            foldersList = gson.fromJson(responseData4, new TypeToken<List<GalleryFoldersModel>>() {}.getType());
                            if (foldersList.size() > 0) {
                                getImagesList(foldersList.get(0).getPGID());
                                // The clear runs right after the first request is queued but
                                // before its reply: Retrofit on Android delivers callbacks on the
                                // main thread, which is still running this method.
                                folderImagesList.clear();
                            }
                        } catch (JsonSyntaxException e) {
                            // Unparseable folder data stops the flow here, so the spinner is
                            // hidden.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }


                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches the images of the folder with the given PGID; must be called with folders in index
     * order, because the reply is matched to foldersList through currentFolderPos rather than by
     * searching for PGID.
     */
    private void getImagesList(final Integer PGID) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getImageDetails( userId,PGID, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String responseData = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String responseData2 = responseData.replace("<string>", "");
                    String responseData3 = responseData2.replace("</string>", "");
                    String responseData4 = responseData3.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    Gson gson = new Gson();
                    try {
                        // This local list shadows the static field; a folder without images
                        // answers "NO DATA" and gets an empty list.
                        List<GalleryImagesModel> imagesList = responseData4.contains("\r\nNO DATA") ? new ArrayList<>()
                                : gson.fromJson(responseData4, new TypeToken<List<GalleryImagesModel>>() {}.getType());
                        for (int i = 0; i < imagesList.size(); i++) {
                            // Every image is tagged with its folder's PGID, event name and date so
                            // it carries its folder details once stored in the shared list.
                            imagesList.get(i).setCustomPGID(PGID);
                            imagesList.get(i).setEventName(foldersList.get(currentFolderPos).getEventName());
                            imagesList.get(i).setEventDate(foldersList.get(currentFolderPos).getDate());


                        }
                        // Advanced before the next request so the next reply is matched to the
                        // next folder.
                        ++currentFolderPos;
                        folderImagesList.add(imagesList);
                        // folders are loaded one after another
                        if (currentFolderPos < foldersList.size()){
                                getImagesList(foldersList.get(currentFolderPos).getPGID());
                        }
                        if (folderImagesList.size() != 0)
                            if (folderImagesList.size() == foldersList.size()) {
                                Gallery.imagesList = folderImagesList;
                                folderAdapter.setFoldersAndImages(foldersList);
                                progressBar.setVisibility(View.GONE);
                            }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any folder's request failing hides the spinner and ends the chain, so the
                // adapter is not given the folders.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
