/*
 * The teachers' home. It hosts three tabs: the boom menu (FragmentHome), the inbox (FragmentMessage)
 * and the holiday calendar (Calendar), one at a time in a single container. It asks the server for
 * the teacher's menu and stores the reply under "NavigationItems_Pref", which every drawer screen
 * reads, and only then fills its own drawer from it.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.NavigationItemsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.fragments.Calendar;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentHome;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPage extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.home);

        mDrawerLayout = findViewById(R.id.drawerlayout_main_page);
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        pref = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        String userID = pref.getString("UserID", null);
        String macID = pref.getString("MACid", null);
        String photo = pref.getString("Photo", null);
        String teacherName = pref.getString("TeacherName", null);
        String schoolName = pref.getString("SchoolFullName", null);
        String schoolLogo = pref.getString("SchoolLogoUrl", null);

        ImageView img = findViewById(R.id.user_img_custom_nav);
        TextView text = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameText = findViewById(R.id.school_name_custom_nav);
        ImageView imageViewlogo = findViewById(R.id.schoollogo);

        text.setText(teacherName);
        schoolNameText.setText(schoolName);

        Glide.with(this).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(imageViewlogo);

        if (photo != null && !photo.equals(""))
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(img);
        else
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(img);

        img.setOnClickListener(v -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(MainPage.this, TeacherProfile.class));
        });

        // Tabs are added before the listener, so adding them selects Home without replacing
        // the fragment a second time.
        TabLayout tabLayout = findViewById(R.id.tab_layout_main_page);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.message));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.calendar));
        getSupportFragmentManager().beginTransaction().replace(R.id.container_main_page, FragmentHome.newInstance()).commit();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment;
                if (tab.getPosition() == 1)
                    fragment = FragmentMessage.newInstance();
                else if (tab.getPosition() == 2)
                    fragment = Calendar.newInstance();
                else
                    fragment = FragmentHome.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main_page, fragment).commitNow();
                openHomeMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                openHomeMenu();
            }
        });

        // The drawer reads "NavigationItems_Pref", so it is filled only after the menu request
        // has answered (or failed, using the menu stored by an earlier visit).
        getNavigationItems(userID, macID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openHomeMenu();
    }

    /**
     * Opens the boom menu when the Home tab's fragment is shown and its view exists. FragmentHome
     * keeps its menu and host in static fields, which a MainPage opened later (the drawer's Home
     * row) takes over; the fragment is then made again so that they are this page's.
     */
    private void openHomeMenu() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container_main_page);
        if (current instanceof FragmentHome && current.getView() != null) {
            if (FragmentHome.bmb != current.getView().findViewById(R.id.bmb))
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main_page, FragmentHome.newInstance()).commitNow();
            FragmentHome.boomBMB();
        }
    }

    /**
     * Builds the drawer list from the stored menu; without a stored menu the drawer stays empty.
     */
    private void setNavigationDrawer() {
        if (pref.getString("NavigationItems_Pref", null) == null)
            return;
        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(this));
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, mDrawerLayout, getString(R.string.home));
        navigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 0));
    }

    private void getNavigationItems(String userID, String macID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getNavigationItems(userID, macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The JSON array is kept with its brackets: the drawer parses it as a list.
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");
                    if (!json.contains("\r\nNO DATA")) {
                        try {
                            List<NavigationItemsModel> items = new Gson().fromJson(json, new TypeToken<List<NavigationItemsModel>>() {
                            }.getType());
                            if (items != null) {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("NavigationItems_Pref", json.trim());
                                editor.apply();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
                setNavigationDrawer();
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                setNavigationDrawer();
            }
        });
    }
}
