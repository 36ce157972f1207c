/*
 * Shows the holiday calendar as a horizontal, snapping strip of month cards above a list of the
 * holidays for the centred card. onCreate sets up the shared drawer header, then fills the static
 * month order (April to March) and the month-to-drawable map before getHolidaysList downloads the
 * holidays. The reply has its XML wrapper stripped and is parsed from JSON. It is then grouped
 * into holidaysMonthList (one entry per run of consecutive holidays in the same month),
 * monthslistselected (their month names) and monthImagesList (a transparent placeholder followed
 * by each group's drawable). chooseWhichMonthToShow picks the first month shown; after that, every
 * time scrolling stops, getSnappedMonth reads the centred card and refreshes the holiday list.
 */
package mivemex.innova.com.teacher_reg.ui.driverFiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.HolidayAdapter;
import mivemex.innova.com.teacher_reg.adapter.HolidayMonthCalendarAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.Holiday;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.TeacherProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Full parsed response; getHolidaysOfSelectedMonth filters this list, not the grouped one.
     */
    private List<Holiday> holidaysList = new ArrayList<>();

    /**
     * Index k holds the first holiday of the k-th month group and matches the card at adapter
     * position k+1.
     */
    public static List<Holiday> holidaysMonthList = new ArrayList<>();

    private RecyclerView mMonthsList;

    private HolidayMonthCalendarAdapter mMonthAdapter;

    /**
     * Kept as a field because the snap helper needs the layout manager to find the centred card.
     */
    private LinearLayoutManager layoutManager;

    private HolidayAdapter mHolidayAdapter;

    private ProgressBar progressbar_calendar;

    /**
     * Kept as a field so getSnappedMonth can ask it which view is centred.
     */
    private SnapHelper snapHelper;

    private ImageView noDataImg;

    /**
     * After a response, index 0 always holds the transparent placeholder drawable, so month images
     * start at index 1.
     */
    public static ArrayList<Integer> monthImagesList = new ArrayList<>();
    /**
     * Month names parallel to holidaysMonthList, same index for the same group.
     */
    public static List<String> monthslistselected = new ArrayList<>();
    /**
     * Month names in April-to-March order, used only to find a drawable for each response month.
     */
    public static List<String> months = new ArrayList<>();
    public static HashMap<String, Integer> monthsmap = new HashMap<>();

    public CalendarActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.driver_activity_calendar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.calendar);

        final DrawerLayout  drawer = findViewById(R.id.drawer_layout_driver_calendar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(CalendarActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String USERID = pref.getString("UserID", null);
        String MACADDRESS = pref.getString("MACid", null);
        String USER_IMG_URL = pref.getString("Photo", null);
        String USERNAME = pref.getString("TeacherName", null);
        String SCHOOL_FULL_NAME = pref.getString("SchoolFullName", null);
        String SCHOOL_LOGO_URL = pref.getString("SchoolLogoUrl", null);

        ImageView user_img_custom_nav = findViewById(R.id.user_img_custom_nav);
        TextView user_name_custom_nav = findViewById(R.id.user_name_custom_nav);
        TextView school_name_custom_nav = findViewById(R.id.school_name_custom_nav);
        ImageView schoollogo = findViewById(R.id.schoollogo);

        user_name_custom_nav.setText(USERNAME);
        school_name_custom_nav.setText(SCHOOL_FULL_NAME);

        Glide.with(CalendarActivity.this)
                .load(SCHOOL_LOGO_URL)
                .apply(new RequestOptions().circleCrop())
                .into(schoollogo);

        if (USER_IMG_URL != null && !USER_IMG_URL.equals("")){
            Glide.with(CalendarActivity.this)
                    .load(USER_IMG_URL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(user_img_custom_nav);
        } else {
            Glide.with(CalendarActivity.this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(user_img_custom_nav);
        }

        user_img_custom_nav.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            Intent goToTeacherProfile = new Intent(CalendarActivity.this, TeacherProfile.class);
            startActivity(goToTeacherProfile);
        });

        final RecyclerView navigation_drawer_list = findViewById(R.id.list_custom_navigation_drawer);
        navigation_drawer_list.setLayoutManager(new LinearLayoutManager(CalendarActivity.this));
        Intent intent = getIntent();
        // Defaults to drawer position 2 when the caller passes none.
        int NAV_POS_NUM = intent.getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 2);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(CalendarActivity.this, drawer, getString(R.string.calendar));
        navigation_drawer_list.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigation_drawer_list.scrollToPosition(NAV_POS_NUM);

        progressbar_calendar = findViewById(R.id.progressbar_calendar);
        progressbar_calendar.setVisibility(View.VISIBLE);
        noDataImg = findViewById(R.id.nodata_img_calendar);
        mMonthsList = findViewById(R.id.calendar_months_list);

        RecyclerView mHolidaysList = findViewById(R.id.calendar_holidays_list);
        mHolidaysList.setLayoutManager(new LinearLayoutManager(CalendarActivity.this));

        // Horizontal and not reversed, so cards run left to right in the order of
        // holidaysMonthList.
        layoutManager = new LinearLayoutManager(CalendarActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mMonthsList.setLayoutManager(layoutManager);

        mMonthAdapter = new HolidayMonthCalendarAdapter(CalendarActivity.this,1);
        mHolidayAdapter = new HolidayAdapter(CalendarActivity.this);

        mMonthsList.setAdapter(mMonthAdapter);
        mHolidaysList.setAdapter(mHolidayAdapter);

        // LinearSnapHelper makes the strip settle with one card centred; MonthChangedListener
        // reads that card once the scroll stops.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mMonthsList);
        mMonthsList.addOnScrollListener(new MonthChangedListener());

        // months is static and outlives this activity instance, so clearing it first keeps a
        // second launch from doubling the twelve entries.
        months.clear();
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");
        months.add("January");
        months.add("February");
        months.add("March");

        // put overwrites existing keys, so repeated onCreate calls leave the map at twelve entries
        // without clearing it.
        monthsmap.put("April",R.drawable.apr);
        monthsmap.put("May",R.drawable.may);
        monthsmap.put("June",R.drawable.jun);
        monthsmap.put("July",R.drawable.jul);
        monthsmap.put("August",R.drawable.aug);
        monthsmap.put("September",R.drawable.sep);
        monthsmap.put("October",R.drawable.oct);
        monthsmap.put("November",R.drawable.nov);
        monthsmap.put("December",R.drawable.dec);
        monthsmap.put("January",R.drawable.jan);
        monthsmap.put("February",R.drawable.feb);
        monthsmap.put("March",R.drawable.mar);

        if (isConnectingToInternet()) {
            getHolidaysList(USERID, MACADDRESS);
        } else {
            progressbar_calendar.setVisibility(View.GONE);
            Toast.makeText(CalendarActivity.this,"Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
    }


    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    private void getHolidaysList(String UserID, String MacID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<String> call = apiInterface.getHolidaysList(UserID, MacID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String occurred = response.body();
                    // Strips the XML declaration and the namespaced string tags so only the JSON
                    // text or the no-data marker remains.
                    String dataToParse = occurred.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").
                            replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");
                    Gson gson = new Gson();
                    // The shared lists are reset on every successful reply so a reload replaces
                    // the data instead of appending to it. The placeholder goes in first to keep
                    // image indexes aligned with card positions.
                    holidaysMonthList.clear();
                    monthslistselected.clear();
                    monthImagesList.clear();
                    monthImagesList.add(R.drawable.full_transperent_img);
                    // The server marks an empty result with a CRLF followed by "NO DATA". Only the
                    // no-data image is shown and the lists stay empty apart from the placeholder.
                    if (dataToParse.contains("\r\nNO DATA")) {
                        noDataImg.setVisibility(View.VISIBLE);
                        progressbar_calendar.setVisibility(View.GONE);
                    } else {
                        try {
                            holidaysList = gson.fromJson(dataToParse, new TypeToken<List<Holiday>>() {}.getType());
                            // Keeps the first holiday of each run of consecutive same-month
                            // entries, e.g. months April, April, May, April give three groups:
                            // April, May, April. Months are grouped by run, not deduplicated.
                            for (int i=0; i<holidaysList.size(); i++) {
                                if(i==0) {
                                    holidaysMonthList.add(holidaysList.get(i));
                                }
                                else if(! holidaysList.get(i).getMonth().equals(holidaysList.get(i - 1).getMonth())){
                                    holidaysMonthList.add((holidaysList.get(i)));
                                }
                            }
                            for(int i=0;i<holidaysMonthList.size();i++)
                            {
                                monthslistselected.add(holidaysMonthList.get(i).getMonth());
                            }
                            // Each group name is looked up linearly in months; a name not found
                            // there adds no image.
                            for(int i=0;i<monthslistselected.size();i++)
                            {
                                for(int j=0;j<months.size();j++)
                                {
                                    if(monthslistselected.get(i).equals(months.get(j)))
                                    {
                                        monthImagesList.add(monthsmap.get(months.get(j)));
                                        break;
                                    }
                                }
                            }
                            // The adapter must hold the groups before chooseWhichMonthToShow
                            // scrolls and selects one, and the spinner is hidden only after both.
                            mMonthAdapter.setHolidaysList(holidaysMonthList);
                            chooseWhichMonthToShow();
                            progressbar_calendar.setVisibility(View.GONE);
                        } catch (JsonSyntaxException e) {
                            progressbar_calendar.setVisibility(View.GONE);
                        }

                    }
                } else {
                    progressbar_calendar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressbar_calendar.setVisibility(View.GONE);
            }
        });
    }

    private void chooseWhichMonthToShow(){

        // "MMM" in English, e.g. "Mar" for March; it is compared with the first three letters of
        // each response month name.
        SimpleDateFormat month_date = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String month_name = month_date.format(new Date());
        boolean checkMonthExist = false;

        for (int i=0; i<monthslistselected.size(); i++){
            // Assumes each month name has at least three characters, e.g. "March" gives "Mar".
            String month_name_from_response = monthslistselected.get(i).substring(0,3);
            if (month_name_from_response.equals(month_name)){
                mMonthsList.scrollToPosition(i + 1);
                // The second argument is the two characters at indexes 9 and 10 of the group's
                // getDateTo(), read as an int; for example, characters "07" give 7.
                setHolidaysList(monthslistselected.get(i), Integer.parseInt(holidaysMonthList.get(i).getDateTo().substring(9,11)));
                checkMonthExist = true;
                break;
            }
        }

        // When no group matches the current month, the strip scrolls to position 1 and the first
        // group's holidays are shown.
        if (!checkMonthExist){
            mMonthsList.scrollToPosition(1);
            setHolidaysList(monthslistselected.get(0), Integer.parseInt(holidaysMonthList.get(0).getDateTo().substring(9,11)));
        }

    }

    /**
     * Selects the holidays whose month name equals month and whose getDateTo() characters 9–10
     * parse to datefrom. For example, ("May", 7) keeps only May holidays with "07" there, from the
     * full list.
     */
    private List<Holiday> getHolidaysOfSelectedMonth(String month, int datefrom) {
        List<Holiday> holidays = new ArrayList<>();
        for (Holiday holiday : holidaysList) {
            if (holiday.getMonth().equals((month)) && Integer.parseInt(holiday.getDateTo().substring(9,11)) == datefrom) {
                holidays.add(holiday);
            }
        }
        return holidays;
    }

    /**
     * Replaces the lower list's contents with the filtered holidays of one group.
     */
    void setHolidaysList(String selectedMonth, int datefrom) {
        mHolidayAdapter.setHolidaysList(getHolidaysOfSelectedMonth(selectedMonth, datefrom));
    }

    /**
     * Runs only when scrolling settles. It finds the card LinearSnapHelper centred and shows its
     * holidays, using the same month-and-getDateTo key as chooseWhichMonthToShow.
     */
    void getSnappedMonth() {
        View centerview = snapHelper.findSnapView(layoutManager);
        // adapter position 0 is the transparent placeholder, so months start at 1; a snapped
        // placeholder at either end stands for the month beside it
        int pos = Math.min(Math.max(mMonthsList.getChildAdapterPosition(centerview), 1), holidaysMonthList.size());
        setHolidaysList(holidaysMonthList.get(pos-1).getMonth(), Integer.parseInt(holidaysMonthList.get(pos-1).getDateTo().substring(9,11)));
    }


    /**
     * Reacts only to SCROLL_STATE_IDLE, so the holiday list is rebuilt once per scroll or fling
     * rather than on every frame.
     */
    private class MonthChangedListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if(newState == RecyclerView.SCROLL_STATE_IDLE)
                getSnappedMonth();

        }


    }

}
