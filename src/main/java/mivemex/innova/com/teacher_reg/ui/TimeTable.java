/*
 * Builds a screen showing one TimeTableFragment tab per weekday, with the drawer header filled
 * from the "Myprefteacher" preferences. onCreate wires the toolbar toggle, fills the header, and
 * fills the navigation list through NavigationItemsAdapter. If a network is active it then builds
 * the pager and tabs and selects today's page. The viewPager field links onCreate to
 * chooseWhichPageToShow, so the adapter must be set before a page is selected.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.CommonViewPager;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.ui.fragments.TimeTableFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTable extends AppCompatActivity {

    /**
     * Kept as a field because chooseWhichPageToShow selects the page on it after onCreate has
     * assigned it and attached the adapter.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.time_table);

        DrawerLayout drawerLayout = findViewById(R.id.drawerlayout_timetable);

        // The toggle ties the toolbar's navigation button to the drawer; registering it as a
        // listener and calling syncState keeps the icon matched to the drawer's open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Any key missing from these preferences comes back as null.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

        String photo = sp.getString("Photo", null);
        String teacherName = sp.getString("TeacherName", null);
        String schoolName = sp.getString("SchoolFullName", null);
        String schoolLogoUrl = sp.getString("SchoolLogoUrl", null);

        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView school_name = findViewById(R.id.school_name_custom_nav);
        ImageView school_logo = findViewById(R.id.schoollogo);
        userName.setText(teacherName);
        school_name.setText(schoolName);

        // The school logo is loaded with no empty check, unlike the profile photo below.
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(school_logo);

        // A null or empty photo URL falls back to the bundled default picture, so the header never
        // waits on an empty load.
        if (photo != null && !photo.equals("")) {
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(userImg);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImg);
        }

        // The drawer is closed first so it is not left open when the user comes back from the
        // profile screen.
        userImg.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(this, TeacherProfile.class));
        });

        RecyclerView list = findViewById(R.id.list_custom_navigation_drawer);
        list.setLayoutManager(new LinearLayoutManager(this));

        // With no SELECTED_NAVIGATION_ITEM_POS extra, the list scrolls to position 22.
        int selectedNavItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 22);

        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.time_table));
        list.setAdapter(navigationItemsAdapter);
        // The items are filled before scrollToPosition so that the target position exists in the
        // adapter.
        navigationItemsAdapter.setNavigationItems();
        list.scrollToPosition(selectedNavItemPos);

        TabLayout tabLayout = findViewById(R.id.tab_layout_time_table);
        viewPager = findViewById(R.id.viewpager);

        // Offline, no adapter is set and the tabs stay empty; only the toast is shown, and nothing
        // retries later.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            // The adapter must be set before setupWithViewPager, which takes the tab titles from
            // it, and before chooseWhichPageToShow, which needs the pages to exist.
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);

            chooseWhichPageToShow();
        }
    }

    /**
     * Adds seven separate instances of the same fragment class with no arguments, so each page
     * differs only by its title and its position. Positions 0 to 6 run Monday to Sunday, which is
     * the index chooseWhichPageToShow relies on.
     */
    private void setupViewPager(ViewPager viewPager) {
        CommonViewPager vPagAdapter = new CommonViewPager(getSupportFragmentManager());
        vPagAdapter.addFragment(new TimeTableFragment(), "Mon");
        vPagAdapter.addFragment(new TimeTableFragment(), "Tue");
        vPagAdapter.addFragment(new TimeTableFragment(), "Wed");
        vPagAdapter.addFragment(new TimeTableFragment(), "Thu");
        vPagAdapter.addFragment(new TimeTableFragment(), "Fri");
        vPagAdapter.addFragment(new TimeTableFragment(), "Sat");
        vPagAdapter.addFragment(new TimeTableFragment(), "Sun");
        viewPager.setAdapter(vPagAdapter);
    }

    /**
     * Selects the tab for today, matching the tab order built in setupViewPager (Mon is 0 through
     * Sun is 6). The day name is formatted in English so that it matches the case labels whatever
     * the device's default locale is.
     */
    private void chooseWhichPageToShow() {
        String currentDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());

        // For example, on a Wednesday the formatter gives "Wednesday", so page 2 ("Wed") is shown.
        switch (currentDay) {
            case "Monday":
                viewPager.setCurrentItem(0);
                break;
            case "Tuesday":
                viewPager.setCurrentItem(1);
                break;
            case "Wednesday":
                viewPager.setCurrentItem(2);
                break;
            case "Thursday":
                viewPager.setCurrentItem(3);
                break;
            case "Friday":
                viewPager.setCurrentItem(4);
                break;
            case "Saturday":
                viewPager.setCurrentItem(5);
                break;
            case "Sunday":
                viewPager.setCurrentItem(6);
                break;
        }
    }

    /**
     * Returns false when there is no active network, and true only when one exists and reports
     * that it is connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

}
