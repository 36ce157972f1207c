/*
 * Shows one month of the signed-in user's attendance as a full-screen dialog with summary figures
 * and a calendar of coloured day markers. onCreateView fills the counts, the average and three
 * circular progress bars from string arguments. If a network is available, it then calls
 * getDetailAttendance with the user and MAC ids read from shared preferences. The asynchronous
 * response is stripped of its XML wrapper and parsed by Gson into detailedAttendanceList.
 * addCalendarEvents then marks each day and moves the calendar to the parsed month. The context
 * field is set in onAttach, cleared in onDetach, and read by the preferences lookup, the
 * connectivity check and the back action.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.DetailedMyAttendanceModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.MyAttendance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedMyAttendance extends DialogFragment {
    private Context context;
    private TextView monthNameCalendarView;
    private CompactCalendarView calendarView;
    /**
     * Starts empty and is replaced by the parsed response list, so it only holds data after a
     * successful request.
     */
    private List<DetailedMyAttendanceModel> detailedAttendanceList = new ArrayList<>();
    private ProgressBar progressBar;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them,
     * which is why the data travels through getArguments instead.
     */
    public DetailedMyAttendance() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.frag_detailed_self_attendance, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.my_attendance);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        monthNameCalendarView = view.findViewById(R.id.month_year_txt_detailed_self_attendance);
        calendarView = view.findViewById(R.id.calendar_view_detailed_self_attendance);
        // A transparent selected-day background, together with indicators drawn below selected
        // days, keeps a selected day's attendance marker visible.
        calendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(android.R.color.transparent));
        calendarView.setCurrentDayTextColor(getResources().getColor(R.color.primary_txt_color));
        calendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        // The back arrow removes this fragment through the host's fragment manager; the cast
        // requires the host activity to be MyAttendance.
        toolbar.setNavigationOnClickListener(view1 -> ((MyAttendance)context).getSupportFragmentManager().beginTransaction().remove(DetailedMyAttendance.this).commit());
        monthNameCalendarView.setBackgroundColor(getResources().getColor(R.color.colorblue));
        if (isAdded()) {
            progressBar = view.findViewById(R.id.progressbar_detailed_self_attendance);
            progressBar.setVisibility(View.VISIBLE);
            ImageView absentImg = view.findViewById(R.id.absent_img);
            ImageView halfDayImg = view.findViewById(R.id.half_day_img);
            ImageView presentImg = view.findViewById(R.id.present_img);
            Drawable drawable = absentImg.getDrawable();
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views using the same drawable resource.
            Drawable wrappedDrawable = drawable.mutate();
            // Uses the same colour value as absent markers in addCalendarEvents, so the icon works
            // as a legend; the two tints below match half-day and present markers.
            wrappedDrawable.setColorFilter(Color.parseColor("#FB0054"), PorterDuff.Mode.SRC_IN);
            absentImg.setImageDrawable(wrappedDrawable);

            Drawable hDrawable = halfDayImg.getDrawable();
            Drawable hWrapped = hDrawable.mutate();
            hWrapped.setColorFilter(Color.parseColor("#43b1ff"), PorterDuff.Mode.SRC_IN);
            halfDayImg.setImageDrawable(hWrapped);

            Drawable pDrawable = presentImg.getDrawable();
            Drawable pWrapped = pDrawable.mutate();
            pWrapped.setColorFilter(Color.parseColor("#2cd25a"), PorterDuff.Mode.SRC_IN);
            presentImg.setImageDrawable(pWrapped);
            TextView tvAbsentDaysAttendance = view.findViewById(R.id.absent_days_detailed_self_attendance);
            TextView tvHalfDaysAttendance = view.findViewById(R.id.half_days_detailed_self_attendance);
            TextView tvPresentDaysAttendance = view.findViewById(R.id.present_days_detailed_self_attendance);
            TextView tvAverageAttendance = view.findViewById(R.id.avg_detailed_self_attendance);
            ProgressBar pieProgressPresent = view.findViewById(R.id.circular_progressbar_present);
            ProgressBar pieProgressAbsent = view.findViewById(R.id.circular_progressbar_absent);
            ProgressBar pieProgressHalfDay = view.findViewById(R.id.circular_progressbar_half_day);
            Bundle bundle= getArguments();

            // Percent signs are removed so the values parse as floats, e.g. "3%" becomes "3".
            String absent_days = bundle.getString("Absent_Days_Attendance").replace("%", "");
            String half_days = bundle.getString("Half_Days_Attendance").replace("%", "");
            String present_days = bundle.getString("Present_Days_Attendance").replace("%", "");
            String working_days = bundle.getString("Working_Days_Attendance").replace("%", "");
            tvAverageAttendance.setText(bundle.getString("Avg_Attendance"));

            // The value is cut at its first '.', so the string must contain one; "87.50" gives
            // progress 87.
            pieProgressPresent.setProgress(Integer.parseInt(bundle.getString("Avg_Attendance").substring(0, bundle.getString("Avg_Attendance").indexOf("."))));

            // For example, absent "3" over working "20" gives a ratio of 0.15 and a percentage of
            // 15.
            float absentRatio = Float.parseFloat(absent_days) / Float.parseFloat(working_days);
            float absentPercentage = absentRatio * 100;

            float halfDayRatio = Float.parseFloat(half_days) / Float.parseFloat(working_days);

            float halfDayPercentage = halfDayRatio * 100;


            // The int cast truncates, so 12.9 percent shows as 12.
            pieProgressAbsent.setProgress((int) absentPercentage);
            pieProgressHalfDay.setProgress((int) halfDayPercentage);
            tvAbsentDaysAttendance.setText(String.format("%s %s", "Absent :", absent_days));
            tvHalfDaysAttendance.setText(String.format("%s %s", "Half Day :", half_days));
            tvPresentDaysAttendance.setText(String.format("%s %s", "Present :", present_days));

            // Month scrolling is turned off so the calendar stays on the month set from the
            // response.
            calendarView.shouldScrollMonth(false);
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            SharedPreferences sh = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            // Either id is null if it was never stored, and it is passed to the request as is.
            String emp_id = sh.getString("UserID", null);
            String Macid = sh.getString("MACid", null);
            if (!isConnectingToInternet()) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            } else {
                // The month argument is an int and is sent as its decimal string; the year is
                // already a string argument.
                getDetailAttendance(emp_id, String.valueOf(bundle.getInt("Month_Attendance")), bundle.getString("Year_Attendance"), Macid);
            }
        }

        return view;

    }
    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * is not connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;

    }
    /**
     * Returns at once; the result arrives later in the callback, which Retrofit on Android runs on
     * the main thread, so views can be touched there.
     */
    public void getDetailAttendance(String Emp_id, String month_number, String year, String Macid) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call1 = apiInterface.getDetailedAttendance(Emp_id, month_number, year, Macid);
        call1.enqueue(new Callback<String>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An unsuccessful response hides the progress bar without plotting any data.
                if (response.isSuccessful()) {
                    // Strip the XML wrapper (and all spaces) around the JSON payload
                    String jsonResponse = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace(" ", "").replace("<string>", "").replace("</string>", "").replace("<stringxmlns=\"http://tempuri.org/\">","");
                    Gson gson = new Gson();
                    try {
                        // Gson returns null for empty input, and the null check below turns that
                        // into an empty list so addCalendarEvents still runs and hides the
                        // progress bar.
                        detailedAttendanceList = gson.fromJson(jsonResponse, new TypeToken<List<DetailedMyAttendanceModel>>() {}.getType());
                        if (detailedAttendanceList == null) {
                            detailedAttendanceList = new ArrayList<>();
                        }
                        addCalendarEvents(detailedAttendanceList);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }



    private void addCalendarEvents(List<DetailedMyAttendanceModel> detailedAttendanceList) {
        // One Calendar is reused for every entry, so after the loop it holds the last date parsed,
        // or the current time if no entry parsed.
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
        for (int i = 0; i < detailedAttendanceList.size(); i++) {
            try {
                // Monthday is expected as "<prefix>,ddMMMyyyy"; only the text after the first
                // comma is parsed. With no comma the whole string is parsed. The month-name part
                // is read as English.
                myCalendar.setTime(simpleDateFormat.parse(detailedAttendanceList.get(i).getMonthday().substring(detailedAttendanceList.get(i).getMonthday().indexOf(",") + 1)));
                // Status text is compared ignoring case; any value other than the three checked
                // adds no marker.
                if (detailedAttendanceList.get(i).getAttendence().equalsIgnoreCase("Absent")) {
                    calendarView.addEvent(new Event(Color.parseColor("#FB0054"), myCalendar.getTimeInMillis()));
                } else  if (detailedAttendanceList.get(i).getAttendence().equalsIgnoreCase("HalfDay")) {
                    calendarView.addEvent(new Event(Color.parseColor("#43b1ff"), myCalendar.getTimeInMillis()));
                } else  if (detailedAttendanceList.get(i).getAttendence().equalsIgnoreCase("Present")) {
                    calendarView.addEvent(new Event(Color.parseColor("#2cd25a"), myCalendar.getTimeInMillis()));
                }

            } catch (ParseException e) {
                // A bad date skips only that entry; the loop carries on with the rest.
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }

        // The month name uses the device locale, while the dates above were parsed as English.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        // The header shows the full month name and the year of the last parsed date.
        monthNameCalendarView.setText(String.format("%s %s", dateFormat.format(myCalendar.getTime()), myCalendar.get(Calendar.YEAR)));
        // Moves the calendar to that same month so the markers added above are in view.
        calendarView.setCurrentDate(myCalendar.getTime());
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the preference and connectivity lookups and the back action in onCreateView.
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not hold the activity after it is detached.
        this.context = null;
    }

}
