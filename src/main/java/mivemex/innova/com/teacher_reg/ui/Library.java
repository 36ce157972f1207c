/*
 * Shows the library screen: it fills the navigation drawer header from saved teacher preferences,
 * builds the drawer item list and an empty book list, then fetches the teacher's books from the
 * web service if a network is available. The reply comes back as JSON wrapped in XML. The wrapper
 * is stripped, then the reply either switches the screen to a no-data panel or is parsed into
 * LibraryModel objects for LibraryAdapter. onCreate must assign the view fields before
 * getLibraryDetails runs, because the asynchronous callback reads them. The progress bar is shown
 * at start and hidden on the offline path, on any reply and on failure.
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
import mivemex.innova.com.teacher_reg.adapter.LibraryAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.LibraryModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Library extends AppCompatActivity {

    /**
     * Assigned in onCreate before the request is queued and read later by the network callback, so
     * they must stay fields rather than locals.
     */
    private RecyclerView libraryRecycler;
    private LibraryAdapter libraryAdapter;
    private ProgressBar progressBar;
    private LinearLayout noDataLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tittle = findViewById(R.id.toolbar_title);
        tittle.setText(R.string.library);

        DrawerLayout drawerLayout = findViewById(R.id.drawerlayout_library);
        // The toggle ties the toolbar's navigation button to the drawer; syncState after
        // registering the listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Values saved by other screens under "Myprefteacher"; each missing key yields null, so
        // the request below can be sent with a null user id or MAC.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        String USERID = sharedPref.getString("UserID", null);
        String MACAdd = sharedPref.getString("MACid", null);
        String prof_pic = sharedPref.getString("Photo", null);
        String name = sharedPref.getString("TeacherName", null);
        String schoolName = sharedPref.getString("SchoolFullName", null);
        String schoolLogo = sharedPref.getString("SchoolLogoUrl", null);

        ImageView teacherProfImage = findViewById(R.id.user_img_custom_nav);
        TextView teacherName = findViewById(R.id.user_name_custom_nav);
        TextView teacherSchoolName = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoImgView = findViewById(R.id.schoollogo);

        teacherName.setText(name);
        teacherSchoolName.setText(schoolName);

        RequestOptions requestOptions = new RequestOptions().circleCrop();
        Glide.with(this).load(schoolLogo).apply(requestOptions).into(schoolLogoImgView);

        // A null or empty photo URL falls back to the bundled default picture, so the header image
        // is never left blank.
        if (prof_pic != null && !prof_pic.equals("")) {
            Glide.with(this).load(prof_pic).apply(RequestOptions.circleCropTransform()).into(teacherProfImage);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(teacherProfImage);
        }

        // The drawer is closed first so it is not still open when the user comes back from the
        // profile screen.
        teacherProfImage.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            Intent intent = new Intent(this, TeacherProfile.class);
            startActivity(intent);
        });

        progressBar = findViewById(R.id.progressbar_library);
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.list_custom_navigation_drawer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to 10 when the launching intent carries no position. The scroll has to come
        // after setNavigationItems, or there would be no rows to scroll to.
        int position = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 10);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.library));
        recyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        recyclerView.scrollToPosition(position);

        noDataLinear = findViewById(R.id.linear_no_data_library);

        libraryRecycler = findViewById(R.id.list_library);
        libraryRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Attached empty; rows only appear once the callback passes a parsed list to setBooks.
        libraryAdapter = new LibraryAdapter(Library.this);
        libraryRecycler.setAdapter(libraryAdapter);

        // Without a network no request runs, so the spinner set visible above is hidden here.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            getLibraryDetails(USERID, MACAdd);
        }
    }

    /**
     * True only when a ConnectivityManager exists, an active network is reported and it is
     * connected; a missing manager or missing network gives false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
        return ((networkInfo != null) && (networkInfo.isConnected()));
    }

    private void getLibraryDetails(String useId, String macAddress) {
        // enqueue returns at once and Retrofit delivers the callback on the Android main thread,
        // which is why the callback can touch views directly.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getLibraryDetails(useId, macAddress);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden before the status check, so error HTTP codes also stop the spinner; in
                // that case the list simply stays empty with no message.
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    String jsonData = response.body();
                    // Strip the XML wrapper the service puts around the JSON payload
                    jsonData = jsonData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string>", "")
                            .replace("</string>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">","");

                    // An empty result arrives as plain text containing a CRLF followed by "NO
                    // DATA" rather than JSON. That case swaps the list for the no-data panel.
                    if (jsonData.contains("\r\nNO DATA")) {
                        noDataLinear.setVisibility(View.VISIBLE);
                        libraryRecycler.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        List<LibraryModel> allBooks = null;

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds LibraryModel objects instead of untyped maps.
                        Type type = new TypeToken<List<LibraryModel>>() {}.getType();
                        try {
                            // Malformed JSON throws JsonSyntaxException before setBooks runs; it
                            // is only logged, so the list keeps its previous contents.
                            allBooks = gson.fromJson(jsonData, type);
                            libraryAdapter.setBooks(allBooks);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
               // Network or conversion failures only stop the spinner; no message is shown.
               progressBar.setVisibility(View.GONE);
            }
        });
    }

}
