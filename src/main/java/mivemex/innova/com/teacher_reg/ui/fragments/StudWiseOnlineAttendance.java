/*
 * Shows one student's online-meeting attendance for one month. onAttach stores the context that
 * every later step uses, and onDetach clears it. onCreateView reads the student, the month and the
 * labels from the arguments bundle, and the school year id and MAC id from shared preferences,
 * then starts one asynchronous request. The callback strips the XML wrapper from the reply and
 * either reports that nothing was found or parses the JSON list into the adapter.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.StudWiseOnlineAttendanceAdapter;
import mivemex.innova.com.teacher_reg.model.StudWiseOnlineAttendanceModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen dialog listing one student's online meetings in the chosen month, with Present or
 * Absent for each. The student and month come in the arguments bundle from
 * ClassWiseOnlineAttendanceAdapter; it reuses the class-wise layout and its view ids.
 */
public class StudWiseOnlineAttendance extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach. onCreateView and isConnectingToInternet use it
     * without a null check because they run only while the fragment is attached.
     */
    private Context context;
    private ProgressBar progressBar;
    private StudWiseOnlineAttendanceAdapter studAttendanceAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_classwise_online_attendance, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar_frag);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow closes the dialog by removing this fragment in a fragment transaction.
        toolbar.setNavigationOnClickListener(v -> getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit());

        // When this is true the fragment is attached, so context has been set.
        if (isAdded()) {
            progressBar = rootView.findViewById(R.id.progressbar_frag_class_wise_online_attendance);
            progressBar.setVisibility(View.VISIBLE);

            RecyclerView rvStudAttendance = rootView.findViewById(R.id.recycler_frag_class_wise_online_attendance);
            rvStudAttendance.setLayoutManager(new LinearLayoutManager(context));
            studAttendanceAdapter = new StudWiseOnlineAttendanceAdapter(context);
            rvStudAttendance.setAdapter(studAttendanceAdapter);

            Bundle mBundle = getArguments();
            // The fragment must be created with an arguments bundle, or getArguments returns null;
            // a missing key only gives "".
            String name = mBundle.getString("Name_StudentsWise_Online_Attendance", "");
            String studID = mBundle.getString("StudID_StudentsWise_Online_Attendance", "");
            String monthNum = mBundle.getString("SelectedMonthNum_StudentsWise_Online_Attendance", "");
            String loginName = mBundle.getString("LoginName_StudentsWise_Online_Attendance", "");
            String className = mBundle.getString("ClassName_StudentsWise_Online_Attendance", "");
            toolbar.setTitle(name);
            // For example, a login name of "s123" and class "5A" produce the subtitle "s123 | 5A".
            toolbar.setSubtitle(loginName + " | " + className);

            SharedPreferences sharedPref = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            // The year id is stored as an int and sent as text; a missing key gives "0".
            String schoolAcaId = String.valueOf(sharedPref.getInt("SchoolAcaId", 0));
            String macAddress = sharedPref.getString("MACid", null);

            if (isConnectingToInternet()) {
                getStudentWiseAttendance(studID, schoolAcaId, monthNum, macAddress);
            } else {
                // When offline the spinner is hidden and a toast is shown; the request is not
                // retried.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        }
        return rootView;
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Uses the same unwrapping as the other screens: the XML wrapper is stripped, and the "\r\nNO
     * DATA" text means there are no rows.
     */
    private void getStudentWiseAttendance(String studID, String schoolAcaId, String monthNum, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getStudentWiseOnlineAttendance(studID, schoolAcaId, monthNum, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");
                    if (data.contains("\r\nNO DATA")) {
                        if (context != null)
                            Toast.makeText(context, "No data found", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            List<StudWiseOnlineAttendanceModel> attendanceList = new Gson().fromJson(data, new TypeToken<List<StudWiseOnlineAttendanceModel>>() {
                            }.getType());
                            // Gson returns null for empty input, so the adapter receives a list
                            // only when parsing produced one.
                            if (attendanceList != null)
                                studAttendanceAdapter.setStudAttendance(attendanceList);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // The reply can arrive after onDetach has cleared context, so a toast
                            // is shown only while it is still set.
                            if (context != null)
                                Toast.makeText(context, "Unable to load attendance, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On failure only the spinner is hidden; no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the host context for views, preferences and toasts for as long as the fragment is
        // attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
