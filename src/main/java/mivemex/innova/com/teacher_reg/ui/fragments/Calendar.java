/*
 * Shows a school-year holiday calendar: a horizontal strip of month images that snaps into place,
 * with a list of holidays for the chosen month below it. When the view is created, it fills the
 * static month-name and month-image tables, reads the user and device IDs from shared preferences
 * and requests the holiday list. The response is stripped of its XML wrapper and parsed. The first
 * holiday of each run of equal months becomes a strip item, and the strip scrolls to the current
 * month, or to the first month if the current one is absent. Each scroll that comes to rest
 * filters the holiday list again for the snapped month; the static lists are shared state that
 * each response clears and rebuilds.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.HolidayAdapter;
import mivemex.innova.com.teacher_reg.adapter.HolidayMonthCalendarAdapter;
import mivemex.innova.com.teacher_reg.model.Holiday;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Calendar extends Fragment{

    private List<Holiday> holidaysList = new ArrayList<>();   //holidaysList is all holidays, used to show details of the selected month.
    public static List<Holiday> holidaysMonthList = new ArrayList<>();   //holidaysMonthList holds the first holiday of each month.
    private RecyclerView mMonthsList;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressbar_calendar;
    private SnapHelper snapHelper;
    private HolidayMonthCalendarAdapter mMonthAdapter;
    private HolidayAdapter mHolidayAdapter;

    /**
     * Drawable IDs for the month strip; index 0 is always a transparent placeholder, so entry i+1
     * belongs to holidaysMonthList entry i when every month name is found in months.
     */
    public static ArrayList<Integer> monthImages = new ArrayList<>();
    /**
     * Month names of holidaysMonthList in the same order; chooseWhichMonthToShow indexes both
     * lists with the same i.
     */
    public static List<String> monthslistselected = new ArrayList<>();
    /**
     * The twelve month names, April first and March last, used here to match server month names to
     * drawables.
     */
    public static List<String> months = new ArrayList<>();
    /**
     * Maps each full English month name to its strip drawable; a name the server spells any other
     * way gets no image.
     */
    public static HashMap<String, Integer> monthsmap = new HashMap<String, Integer>();
    private ImageView noDataImg;

    public static Calendar newInstance() {
        return new Calendar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        progressbar_calendar = rootView.findViewById(R.id.progressbar_calendar);
        progressbar_calendar.setVisibility(View.VISIBLE);
        noDataImg = rootView.findViewById(R.id.nodata_img_calendar);

        mMonthsList = rootView.findViewById(R.id.calendar_months_list);
        RecyclerView mHolidaysList = rootView.findViewById(R.id.calendar_holidays_list);
        mHolidaysList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Kept in a field because getSnappedMonth passes this horizontal manager to the snap
        // helper.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mMonthsList.setLayoutManager(layoutManager);

        mMonthAdapter = new HolidayMonthCalendarAdapter(getActivity(), 0);
        mHolidayAdapter = new HolidayAdapter(getActivity());

        mMonthsList.setAdapter(mMonthAdapter);
        mHolidaysList.setAdapter(mHolidayAdapter);

        // LinearSnapHelper centres the nearest month after a fling; getSnappedMonth asks it which
        // view ended up snapped.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mMonthsList);
        mMonthsList.addOnScrollListener(new MonthChangedListener());
        // Clearing first keeps the static list at twelve entries when the view is created again.
        months.clear();
        months.add("April");months.add("May");months.add("June");months.add("July");months.add("August");months.add("September");
        months.add("October");months.add("November");months.add("December");months.add("January");months.add("February");months.add("March");

        monthsmap.put("April", R.drawable.apr);monthsmap.put("May", R.drawable.may);monthsmap.put("June", R.drawable.jun);monthsmap.put("July", R.drawable.jul);
        monthsmap.put("August", R.drawable.aug);monthsmap.put("September", R.drawable.sep);monthsmap.put("October", R.drawable.oct);
        monthsmap.put("November", R.drawable.nov);monthsmap.put("December", R.drawable.dec);monthsmap.put("January", R.drawable.jan);
        monthsmap.put("February", R.drawable.feb);monthsmap.put("March", R.drawable.mar);

        // Either ID is null if it was never stored; both are passed unchanged to the request.
        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("UserID", null);
        String macID = sharedPreferences.getString("MACid",null);
        if (isConnectingToInternet()){
        }else {
            Toast.makeText(getActivity(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }

        // The request runs asynchronously; the progress bar made visible above stays shown until a
        // callback hides it.
        getHolidaysList(userID,macID);
        return rootView;
    }

    /**
     * True only when a connectivity service exists and reports an active network that is
     * connected; getActiveNetworkInfo returns null when there is no active network.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Fetches the holidays as one string and, in the Retrofit callback on the main thread,
     * rebuilds the static month tables and both adapters from it.
     */
    private void getHolidaysList(String userId, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getHolidaysList(userId,macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()){
                    String myResponse = response.body();
                    assert myResponse != null;
                    // The service wraps its JSON in an XML string element; removing the
                    // declaration and both tags leaves bare JSON that Gson can read.
                    myResponse = myResponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    myResponse = myResponse.replace("<string xmlns=\"http://tempuri.org/\">", ""); //cause of trouble while making json object
                    myResponse = myResponse.replace("</string>", "");

                    Gson gson = new Gson();
                    // All shared tables are cleared before refilling, so a repeated load doesn't
                    // append a second copy.
                    holidaysMonthList.clear();
                    monthslistselected.clear();
                    monthImages.clear();
                    // The placeholder is added even when no data comes back, keeping image index 0
                    // reserved.
                    monthImages.add(R.drawable.full_transperent_img);
                    // The no-data reply is a plain marker rather than JSON, so it shows the
                    // empty-state image and skips parsing.
                    if (myResponse.contains("\r\nNO DATA")){
                        noDataImg.setVisibility(View.VISIBLE);
                        progressbar_calendar.setVisibility(View.GONE);
                    }else {
                        try {
                            holidaysList = gson.fromJson(myResponse, new TypeToken<List<Holiday>>() {}.getType());
                            // A new month entry starts whenever a holiday's month differs from the
                            // one before it; for example, months April, April, May give entries
                            // for items 0 and 2, and a later separate run of April would add April
                            // again.
                            for (int i=0;i<holidaysList.size();i++){
                                if (i==0)
                                    holidaysMonthList.add(holidaysList.get(i));
                                else {
                                    if(!(holidaysList.get(i).getMonth().equals(holidaysList.get(i-1).getMonth())))
                                        holidaysMonthList.add(holidaysList.get(i));
                                }
                            }
                            for (int i=0 ; i<holidaysMonthList.size();i++){
                                monthslistselected.add(holidaysMonthList.get(i).getMonth());
                            }
                            // For each selected month, its name is looked up in months and its
                            // drawable is added; a name not found adds nothing, so monthImages
                            // then has fewer than size+1 entries.
                            for (int i = 0; i<monthslistselected.size();i++){
                                for (int j = 0; j<months.size();j++){
                                    if (monthslistselected.get(i).equals(months.get(j))){
                                        monthImages.add(monthsmap.get(months.get(j)));
                                        break;
                                    }
                                }
                            }
                            // The month adapter receives this list object; the holiday list below
                            // is filled by chooseWhichMonthToShow.
                            mMonthAdapter.setHolidaysList(holidaysMonthList);
                            chooseWhichMonthToShow();
                            progressbar_calendar.setVisibility(View.GONE);
                        }catch (JsonSyntaxException e){
                            progressbar_calendar.setVisibility(View.GONE);
                        }
                    }
                }else {
                    progressbar_calendar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call,@NonNull Throwable t) {
                progressbar_calendar.setVisibility(View.GONE);
            }
        });
    }

    private void chooseWhichMonthToShow(){
        // Takes the current month abbreviation in English and compares it with the first three
        // letters of the server month names.
        String currenTMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date());
        boolean currentMonthFound = false;
        for (int i=0; i<monthslistselected.size(); i++){
            // substring(0,3) needs every server month name to have at least three letters; for
            // example, in May currenTMonth is "May", and with names April, May, June it matches at
            // i=1, scrolls to adapter position 2 and shows May.
            String listmonth = monthslistselected.get(i).substring(0,3);
            if (listmonth.equals(currenTMonth)){
                currentMonthFound = true;
                mMonthsList.scrollToPosition(i + 1);
                // The day passed is the two characters at indices 9 and 10 of the month's first
                // DateTo, the same slice getHolidaysOfSelectedMonth compares against.
                setHolidaysList(monthslistselected.get(i),Integer.parseInt(holidaysMonthList.get(i).getDateTo().substring(9,11)));
                break;
            }
        }
        if (!currentMonthFound){
            // Adapter position 1 is the first month because position 0 is the placeholder.
            mMonthsList.scrollToPosition(+1);
            setHolidaysList(monthslistselected.get(0),Integer.parseInt(holidaysMonthList.get(0).getDateTo().substring(9,11)));
        }
    }

    /**
     * Returns, in server order, the holidays of the given month whose DateTo day slice equals
     * date; with no match the list is empty and the detail list shows nothing.
     */
    private List<Holiday> getHolidaysOfSelectedMonth(String month,int date) {
        List<Holiday> selectedMonthHolidays = new ArrayList<>();
        for (Holiday holiday : holidaysList) {
            if (holiday.getMonth().equals(month)) {
                int hday = Integer.parseInt(holiday.getDateTo().substring(9,11));
                if ( hday== date){
                    selectedMonthHolidays.add(holiday);
                }
            }
        }
        return selectedMonthHolidays;
    }

    /**
     * Replaces the detail adapter's content with a freshly built list for the given month and day.
     */
    void setHolidaysList(String month,int date) {
        mHolidayAdapter.setHolidaysList(getHolidaysOfSelectedMonth(month,date));
    }

    /**
     * Reacts only when scrolling comes to rest, after the snap helper has finished moving the
     * strip, so the month is read once per settle rather than on every frame.
     */
    private class MonthChangedListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                getSnappedMonth();
            }
        }
    }

    void getSnappedMonth() {
        //get snapped item; adapter position 0 is the transparent placeholder image
        View view = snapHelper.findSnapView(layoutManager);
        // Adapter positions are one ahead of holidaysMonthList because of the placeholder, hence
        // position-1. A snapped placeholder at either end stands for the month beside it.
        int position = Math.min(Math.max(mMonthsList.getChildAdapterPosition(view), 1), holidaysMonthList.size());
        setHolidaysList(holidaysMonthList.get(position-1).getMonth(),
                Integer.parseInt(holidaysMonthList.get(position-1).getDateTo().substring(9,11)));
    }
}
