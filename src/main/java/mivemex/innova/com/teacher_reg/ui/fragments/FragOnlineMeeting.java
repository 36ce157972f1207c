/*
 * Lists the details of one selected online meeting in a full-screen dialog. onCreateView reads the
 * meeting id and title from the arguments and a stored id from shared preferences. If a network is
 * active, it then calls getDetailedOnlineMeeting. The callback parses the reply into
 * DetailedOnlineMeetingModel objects, gives each one a colour resource from a ten-entry cycle, and
 * hands the list to the adapter created in onCreateView. context is held from onAttach until
 * onDetach.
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
import mivemex.innova.com.teacher_reg.adapter.FragOnlineMeetingAdapter;
import mivemex.innova.com.teacher_reg.model.DetailedOnlineMeetingModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A full-screen dialog fragment that needs an arguments bundle, because onCreateView reads it
 * without a null check.
 */
public class FragOnlineMeeting extends DialogFragment {

    private Context context;
    private ProgressBar progressBar;
    /**
     * Created in onCreateView before the request is sent, so the callback always has an adapter to
     * fill.
     */
    private FragOnlineMeetingAdapter onlineMeetingAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the class-wise online attendance layout and its view ids.
        View view = inflater.inflate(R.layout.frag_classwise_online_attendance, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar_frag);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow removes this fragment through the activity's fragment manager instead of
        // calling dismiss.
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        });

        if (this.isAdded()) {

            progressBar = view.findViewById(R.id.progressbar_frag_class_wise_online_attendance);

            progressBar.setVisibility(View.VISIBLE);

            RecyclerView om_rv = view.findViewById(R.id.recycler_frag_class_wise_online_attendance);
            om_rv.setLayoutManager(new LinearLayoutManager(context));

            onlineMeetingAdapter = new FragOnlineMeetingAdapter(context);
            om_rv.setAdapter(onlineMeetingAdapter);

            Bundle getBundle = getArguments();
            // Both values default to the empty string when absent; an empty id is still sent to
            // the server.
            String oMID = getBundle.getString("Selected_OMID_Online_Meeting", "");
            String title = getBundle.getString("Selected_Meeting_Name_Online_Meeting", "");
            toolbar.setTitle(title);

            SharedPreferences prefs = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            // MACid is null if it was never stored, and it is passed to the request unchanged.
            String macId = prefs.getString("MACid", null);

            // As on the assignment screen, the spinner is hidden when there is no network.
            if (!isConnectingToInternet()) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            } else {
                getDetailedOnlineMeeting(oMID, macId);
            }
        }
        return view;
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void getDetailedOnlineMeeting(String oMID, String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The request carries the meeting id and MACid; the reply is a plain String parsed by hand
        // below.
        Call<String> detailedOnlineMeeting = apiInterface.getDetailedOnlineMeeting(oMID, macId);
        detailedOnlineMeeting.enqueue(new Callback<String>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden first, for every response whether or not it succeeded.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String data = response.body();
                    // An unsuccessful response or a null body leaves the list empty without any
                    // message.
                    if (data != null) {
                        // Strip the XML wrapper around the JSON array
                        data = data.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string>", "")
                                .replace("</string>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "");
                        Gson gson = new Gson();
                        List<DetailedOnlineMeetingModel> meetingModels;
                        try {
                            // Gson returns null for an empty body, so nothing is listed then.
                            meetingModels = gson.fromJson(data, new TypeToken<List<DetailedOnlineMeetingModel>>() {
                            }.getType());
                            if (meetingModels == null) {
                                return;
                            }
                            // Ten colour resource ids, assigned to meetings in this order.
                            List<Integer> colorsList = Arrays.asList(R.color.tt_color_1, R.color.tt_color_2, R.color.tt_color_3, R.color.tt_color_4,
                                    R.color.tt_color_5, R.color.tt_color_6, R.color.tt_color_7, R.color.tt_color_8, R.color.tt_color_9, R.color.tt_color_10);

                            // Cycle through the ten colours
                            int colorCounter = 0;
                            // The counter wraps to 0 after reaching 10, so item i gets colour i
                            // mod 10. For example, the eleventh meeting (i = 10) gets tt_color_1
                            // again.
                            for (int i = 0; i < meetingModels.size(); i++) {
                                if (colorCounter == 10) {
                                    colorCounter = 0;
                                }
                                meetingModels.get(i).setColor(colorsList.get(colorCounter));
                                colorCounter++;
                            }
                            // The adapter receives the list only after every item has been given
                            // its colour.
                            onlineMeetingAdapter.setMeeting(meetingModels);
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call only hides the spinner and shows no message, unlike the assignment
                // screen.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that code running after detaching does not keep a reference to the host.
        this.context = null;
    }
}
