/*
 * Shows, in a full-screen dialog, the section-wise online attendance for one class and month.
 * onCreateView reads the month number, section ID and class name from the arguments and the device
 * ID from shared preferences. It then requests the attendance only if a network is connected. The
 * reply has its XML string wrapper stripped, is parsed by Gson into attendance rows, and is handed
 * to the adapter with the class name and month. The context field is set in onAttach and cleared
 * in onDetach, and the preference, connectivity and adapter setup all depend on it.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.annotation.SuppressLint;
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
import mivemex.innova.com.teacher_reg.adapter.ClassWiseOnlineAttendanceAdapter;
import mivemex.innova.com.teacher_reg.model.ClassWiseOnlineAttendanceModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassWiseOnlineAttendance extends DialogFragment{

    private Context context;
    private ProgressBar progressBar;
    private List<ClassWiseOnlineAttendanceModel> detailedAttendanceList = new ArrayList<>();
    private ClassWiseOnlineAttendanceAdapter onlineAttendanceAdapter;
    /**
     * Both default to empty and are set from the arguments in onCreateView before the response
     * passes them to setAttendance.
     */
    private String selectedClassName = "";
    private String selectedMonthNum = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Fullscreen for DialogFragment
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_classwise_online_attendance, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar_frag);
        toolbar.setTitle(R.string.section_wise_attendance);
        //Show Back Button
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Back removes this dialog through the activity's fragment manager instead of calling
        // dismiss.
        toolbar.setNavigationOnClickListener(v -> getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit());


        // onAttach runs before onCreateView, so context is set inside this block; when the
        // fragment isn't added, the bare view is returned and no request is made.
        if (isAdded()) {
            progressBar = rootView.findViewById(R.id.progressbar_frag_class_wise_online_attendance);
            progressBar.setVisibility(View.VISIBLE);

            RecyclerView rvOnlineAttendance = rootView.findViewById(R.id.recycler_frag_class_wise_online_attendance);
            rvOnlineAttendance.setLayoutManager(new LinearLayoutManager(context));
            onlineAttendanceAdapter = new ClassWiseOnlineAttendanceAdapter(context);
            rvOnlineAttendance.setAdapter(onlineAttendanceAdapter);

            // The three keys must match those the caller put in the arguments; a missing key
            // yields an empty string.
            Bundle mBundle = getArguments();
            selectedMonthNum = mBundle.getString("Selected_Month_ClassWise_Online_Attendance","");
            String selectedSectionID = mBundle.getString("Selected_Section_ClassWise_Online_Attendance","");
            selectedClassName = mBundle.getString("Selected_Class_ClassWise_Online_Attendance","");

            SharedPreferences sharedPref = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            @SuppressWarnings("unused") String userID = sharedPref.getString("UserID", null);
            // The MAC ID is sent with the request and is null if it was never saved.
            String macAddress = sharedPref.getString("MACid",null);

            // Unlike the calendar screen, no request is made when offline, and the progress bar is
            // hidden.
            if (isConnectingToInternet()){
                getClassWiseAttendance(selectedSectionID, selectedMonthNum, macAddress);
            }else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        }

        return rootView;
    }

    /**
     * Same check as in Calendar, but made through the attached context instead of getActivity.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Requests attendance for the section and month; the callback runs on the main thread and
     * touches only the progress bar and the adapter.
     */
    private void getClassWiseAttendance(String sectionId, String monthNum, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getClassesForOnlineAttendance(sectionId,monthNum,macId);
        call.enqueue(new Callback<String>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Hidden first, so every response, including an unsuccessful one or one with no
                // body, ends the loading state.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body()!= null){
                    String myResponse = response.body();
                    assert myResponse != null;
                    myResponse = myResponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    // The namespace tag is stripped in its spaced form before the plain tags, so
                    // spaces inside JSON string values are kept.
                    myResponse = myResponse.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    // Plain tags and the namespace form without a space are removed too, covering
                    // wrappers with no namespace and with no space before it.
                    myResponse = myResponse.replace("<string>", "");
                    myResponse = myResponse.replace("</string>", "");
                    myResponse = myResponse.replace("<stringxmlns=\"http://tempuri.org/\">", ""); //cause of trouble while making json object

                    Gson gson = new Gson();
                    try {
                        // A successful parse replaces the list field and hands it to the adapter
                        // with the class name and month taken from the arguments.
                        detailedAttendanceList = gson.fromJson(myResponse, new TypeToken<List<ClassWiseOnlineAttendanceModel>>() {}.getType());
                        onlineAttendanceAdapter.setAttendance(detailedAttendanceList,selectedClassName,selectedMonthNum);
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, Throwable t) {
                // A network failure only hides the progress bar; no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the adapter, preferences and connectivity check, all of which run while the
        // fragment is attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog stops referencing its host once detached.
        context = null;
    }
}
