/*
 * Shows the timetable rows for a single weekday. onCreateView works out the day, first from saved
 * state and then from the titles of the pager that hosts it, sets up the list, and fetches the
 * whole week's timetable for the user. The callback keeps only the rows for that day and shows
 * them or the no-data panel. onSaveInstanceState stores the day so it survives recreation even if
 * the pager lookup then finds nothing.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.CommonViewPager;
import mivemex.innova.com.teacher_reg.adapter.TimeTableAdapter;
import mivemex.innova.com.teacher_reg.model.TimetableModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One weekday's periods. TimeTable creates the seven tabs without arguments, so the day is the
 * title of this fragment's own tab ("Mon".."Sun"), found in the pager that holds it. A row belongs
 * to the day when its WeekDays starts with that title, ignoring case ("Monday" and "Mon" both do).
 */
public class TimeTableFragment extends Fragment {

    private ProgressBar progressBar;
    private LinearLayout noDataLinear;
    private RecyclerView timeTableRecycler;
    private TimeTableAdapter timeTableAdapter;
    /**
     * Stays "" until a day is found. An empty day matches no rows, so that tab shows the no-data
     * panel.
     */
    private String day = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_table, container, false);

        // The saved value is restored first; the pager lookup below replaces it whenever it finds
        // this fragment.
        if (savedInstanceState != null)
            day = savedInstanceState.getString("day", day);

        // The pager adds its fragments into itself, so the container is the ViewPager.
        if (container instanceof ViewPager && ((ViewPager) container).getAdapter() instanceof CommonViewPager) {
            CommonViewPager pagerAdapter = (CommonViewPager) ((ViewPager) container).getAdapter();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Items are compared by identity, so the title is taken only from the position
                // whose item is this very instance. If no position matches, day keeps its earlier
                // value.
                if (pagerAdapter.getItem(i) == this)
                    day = String.valueOf(pagerAdapter.getPageTitle(i));
            }
        }

        progressBar = view.findViewById(R.id.progressbar_time_table_fragment);
        progressBar.setVisibility(View.VISIBLE);
        noDataLinear = view.findViewById(R.id.linear_no_data_time_table_fragment);

        timeTableRecycler = view.findViewById(R.id.recycler_time_table_fragment);
        timeTableRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        timeTableAdapter = new TimeTableAdapter(getActivity());
        timeTableRecycler.setAdapter(timeTableAdapter);

        // requireNonNull throws if the fragment has no activity at this point.
        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("UserID", null);
        String macID = sharedPreferences.getString("MACid", null);

        // The timetable is fetched every time the view is created, with no connectivity check
        // first.
        getTimetable(userID, macID);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("day", day);
    }

    /**
     * The server returns the whole week, and the filtering for this tab's day happens locally in
     * the callback.
     */
    private void getTimetable(String userID, String macID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getTimetable(userID, macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    String responseData = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");

                    // Starts empty, so a "NO DATA" reply, a parse error, a null result and a week
                    // with no matching rows all end in the same no-data panel.
                    List<TimetableModel> dayList = new ArrayList<>();
                    if (!responseData.contains("\r\nNO DATA")) {
                        try {
                            List<TimetableModel> weekList = new Gson().fromJson(responseData, new TypeToken<List<TimetableModel>>() {
                            }.getType());
                            if (weekList != null) {
                                for (TimetableModel row : weekList) {
                                    // Both sides are lowercased with Locale.ENGLISH so the result
                                    // does not depend on the device locale. For example, with day
                                    // "Tue", a WeekDays of "TUESDAY" becomes "tuesday" and is
                                    // kept, while "Thursday" is not.
                                    if (row.getWeekDays() != null && !day.equals("")
                                            && row.getWeekDays().toLowerCase(Locale.ENGLISH).startsWith(day.toLowerCase(Locale.ENGLISH)))
                                        dayList.add(row);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    if (dayList.isEmpty()) {
                        // The list is hidden and the no-data panel is shown instead.
                        noDataLinear.setVisibility(View.VISIBLE);
                        timeTableRecycler.setVisibility(View.GONE);
                    } else {
                        timeTableAdapter.setTimeTablesList(dayList);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On failure only the spinner is hidden; neither the list nor the no-data panel
                // changes.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
