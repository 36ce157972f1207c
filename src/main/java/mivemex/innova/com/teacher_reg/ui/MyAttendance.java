/*
 * Shows the signed-in teacher's monthly attendance as a list and a bar chart. onCreate reads the
 * teacher's details and ids from the "Myprefteacher" preferences and fills the drawer header. If a
 * network is active, it calls getAttendance. That asynchronous call strips the XML wrapper from
 * the response and either shows the no-data view or parses the JSON into attendanceList.
 * attendanceList then feeds both the recycler adapter and setBarChartData, so the list must be
 * filled before the chart is built, because the chart reads its first element.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.MyAttendanceAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.MyAttendanceModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.ColoredLabelXAxisRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAttendance extends AppCompatActivity {
    private LinearLayout chartLinear,noDataLinear;

    private BarChart chart;
    private ProgressBar progressBar;
    private RecyclerView attendanceRecycler;
    private MyAttendanceAdapter attendanceAdapter;
    private TextView attendancePercentTxt;
    /**
     * End date of the academic year, read from "AcaToYearFirst" in onCreate and parsed as
     * yyyy-MM-dd. It bounds the chart's month range and can be null when the preference is
     * missing.
     */
    private String acaTo="";

    /**
     * Replaced wholesale by the parsed response. setBarChartData reads index 0, so it is only
     * called once this list holds at least one record.
     */
    private List<MyAttendanceModel> attendanceList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attendance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title=findViewById(R.id.toolbar_title);
        title.setText(R.string.my_attendance);

        attendancePercentTxt=findViewById(R.id.attendance_percentage_txt);

        DrawerLayout drawerLayout=findViewById(R.id.drawerlayout_my_attendance);
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Missing keys come back as null, and those nulls go unchanged to the views and to the API
        // call.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        String teacherID = prefs.getString("UserID", null);
        String macID=prefs.getString("MACid",null);
        acaTo=prefs.getString("AcaToYearFirst",null);
        String photoURL=prefs.getString("Photo",null);

        String mainTeacherName=prefs.getString("TeacherName",null);
        String schoolName=prefs.getString("SchoolFullName",null);
        String schoolLogoUrl=prefs.getString("SchoolLogoUrl",null);

        ImageView profilePic=findViewById(R.id.user_img_custom_nav);

        TextView userNameTxt=findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTxt=findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogo=findViewById(R.id.schoollogo);
        userNameTxt.setText(mainTeacherName);
        schoolNameTxt.setText(schoolName);


        // The school logo is loaded unconditionally. The profile photo falls back to the bundled
        // default drawable when the URL is null or empty.
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoolLogo); //school logo
        if(photoURL != null && !photoURL.equals("")) { //user pic
            Glide.with(this).load(photoURL).apply(RequestOptions.circleCropTransform()).into(profilePic);
        }
        else
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profilePic);


        // The drawer is closed before the profile screen starts, so it is not still open when the
        // user comes back.
        profilePic.setOnClickListener(view -> {
            if(drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);

            startActivity(new Intent(MyAttendance.this, TeacherProfile.class));
        });


        progressBar =findViewById(R.id.progressbar_my_attendance);
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView navigationRecycler=findViewById(R.id.list_custom_navigation_drawer);
        LinearLayoutManager linearLayoutManager1 =new LinearLayoutManager(this);
        navigationRecycler.setLayoutManager(linearLayoutManager1);
        // Position 14 is used when the launching intent carries no explicit drawer position.
        int selectedNavPosition=getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 14);
        NavigationItemsAdapter navigationAdapter =new NavigationItemsAdapter(MyAttendance.this,drawerLayout,getString(R.string.my_attendance));
        navigationRecycler.setAdapter(navigationAdapter);
        // Items are set before scrolling, so the target position exists in the adapter.
        navigationAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(selectedNavPosition);


        noDataLinear=findViewById(R.id.linear_no_data_my_attendance);
        chart = findViewById(R.id.bar_chart_my_attendance);
        chartLinear=findViewById(R.id.linear_bar_chart_my_attendance);
        attendanceRecycler=findViewById(R.id.list_my_attendance);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        attendanceRecycler.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled only inside the getAttendance callback.
        attendanceAdapter=new MyAttendanceAdapter(this);
        attendanceRecycler.setAdapter(attendanceAdapter);

        attendanceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Without a connection no request is sent, so the progress bar set visible above is
        // hidden.
        if(!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_LONG).show();
        } else
            getAttendance(teacherID,macID);
    }


    /**
     * Builds one x-axis slot per month, from the month of the first attendance record up to acaTo.
     * Months that have a record get a bar and a blue label; the others get a zero bar and a label
     * in the primary text color. It returns early without touching chart data when acaTo is null
     * or unparsable.
     */
    private void setBarChartData(){

        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        boolean shadow= chart.isDrawBarShadowEnabled();
        chart.setExtraBottomOffset(10f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTypeface(ResourcesCompat.getFont(MyAttendance.this, R.font.trebuc));
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setAxisMinimum(0f);


        // Month labels follow the device locale; the MMMM/yyyy keys used for matching are English,
        // as the server's month strings are.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        // Both yyyy-MM-dd and MMMM/yyyy use numeric or English fields, so only the MMM labels vary
        // with the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM/yyyy", Locale.ENGLISH);

        // If acaTo is missing or does not parse, endDate stays null and no bars are built.
        Date endDate = null;
        try {
            if (acaTo != null)
                endDate = dateFormat.parse(acaTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endDate == null)
            return;

        Calendar startCal = Calendar.getInstance();
        // getMonths is 1-based and Calendar months are 0-based, hence the -1. getYears is a
        // string, so a non-numeric year throws NumberFormatException. Time of day is left at the
        // current time, not midnight.
        startCal.set(Integer.parseInt(attendanceList.get(0).getYears()), attendanceList.get(0).getMonths()-1, 1);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        List<String> xLabel=new ArrayList<>();
        List<String> dateFilter=new ArrayList<>();

        // The loop runs while the 1st of the month is strictly before endDate, which is midnight
        // of its day. For example, with a first record in month 6 of year Y and acaTo on the 31st
        // of month 3 of Y+1, it yields ten slots, month 6 through month 3. If acaTo were the 1st
        // of month 3, that month would normally be dropped, because startCal carries the current
        // time of day.
        while (startCal.getTime().before(endCal.getTime())) {
            String monthName = monthFormat.format(startCal.getTime());
            xLabel.add(monthName);
            // The key is the full English month name, a slash and the four-digit year. It must
            // equal a record's getMonth() exactly for that month to match.
            dateFilter.add(monthNameFormat.format(startCal.getTime()));
            startCal.add(Calendar.MONTH, 1);
        }


        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> legendColor=new ArrayList<>();

        // Each index i first gets a zero-height entry and a default label color. A matching record
        // adds a second entry at the same x with its percentage and recolors label i, so
        // legendColor always has one color per label.
        for(int i = 0; i<dateFilter.size(); i++){
            float val=i;
            entries.add(new BarEntry(val,0F));

            int color=ContextCompat.getColor(getApplicationContext(),R.color.primary_txt_color);
            String hexColor = "#" + Integer.toHexString(color);
            legendColor.add(Color.parseColor(hexColor));

            for(MyAttendanceModel m: attendanceList){
                if(m.getMonth().equals(dateFilter.get(i))){
                    // The average is expected as a number with a trailing % sign, such as "92%",
                    // which becomes 92. A non-numeric value throws NumberFormatException, which
                    // the JsonSyntaxException catch in the caller does not handle.
                    entries.add(new BarEntry(val,Float.parseFloat(m.getAverage().replace("%",""))));

                    color=ContextCompat.getColor(getApplicationContext(),R.color.colorblue);
                    hexColor = "#" + Integer.toHexString(color);
                    legendColor.set(i,Color.parseColor(hexColor));

                    // Only the first record for a month is charted.
                    break;
                }
            }
        }

        BarDataSet set;
        set = new BarDataSet(entries, "Attendance Percentage");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.colorblue));

        chart.setDrawBarShadow(false);
        chart.setDescription(null);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateY(2000);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
        leftAxis.setDrawAxisLine(true);


        // The renderer receives legendColor, whose indices line up with xLabel, to paint each
        // month label in its own color.
        chart.setXAxisRenderer(new ColoredLabelXAxisRenderer(
                chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), legendColor));

        BarData data = new BarData(set);
        // Bars take 0.6 of one x unit, leaving a gap between neighbouring months.
        data.setBarWidth(0.6f);

        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        // The formatter maps x value i to xLabel[i]. Granularity 1 keeps fractional ticks from
        // repeating labels, and the label count matches the number of months.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.setTypeface(ResourcesCompat.getFont(MyAttendance.this, R.font.trebuc));
        xAxis.setLabelCount(xLabel.size());
    }


    //internet connection
    private boolean isConnectingToInternet() {

        // Returns true only when an active network exists and reports itself connected. A missing
        // ConnectivityManager counts as offline.
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {

            networkInfo = connMgr.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();

    }


    /**
     * Sends the request asynchronously; Retrofit on Android delivers the callback on the main
     * thread, so it may update views. The progress bar is hidden on every response and on failure.
     */
    public void getAttendance(String teacherID, String macID){
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<String> call=apiInterface.getAttendance(teacherID,macID);
        call.enqueue(new Callback<String>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    String rawData=response.body();
                    // Spaces are removed before the wrapper tags, so the namespaced opening tag is
                    // matched in its space-less form. Every space inside the JSON is dropped as
                    // well, and the no-data marker becomes "NODATA".
                    String newData=rawData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace(" ","").replace("<string>","").replace("</string>","")
                            .replace("<stringxmlns=\"http://tempuri.org/\">","");
                    // The marker is matched only after a CRLF. When it is found, the list, the
                    // percentage text and the chart are hidden and the empty view is shown.
                    if(newData.contains("\r\nNODATA")) { // handle no attendance records
                        attendanceRecycler.setVisibility(View.GONE);
                        attendancePercentTxt.setVisibility(View.GONE);
                        chartLinear.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                    }
                    else {
                        try{
                            Gson gson=new Gson();
                            attendanceList=gson.fromJson(newData,new TypeToken<List<MyAttendanceModel>>(){}.getType());
                            // The chart is built only for a non-empty list, but the adapter always
                            // receives the parsed list.
                            if(attendanceList.size()>=1) {
                                setBarChartData();
                            }
                            attendanceAdapter.setAttendanceDetails(attendanceList);
                        }
                        catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only hides the spinner and shows no message.
                progressBar.setVisibility(View.GONE);
            }
        });

    }

}
