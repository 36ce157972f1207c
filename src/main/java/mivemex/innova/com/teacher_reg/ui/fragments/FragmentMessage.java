/*
 * Loads the signed-in user's inbox from a web service into a list, with a detail panel that other
 * code fills through static views. The user ID and device ID come from the "Myprefteacher"
 * preferences. The request is sent even when offline, and in that case a toast is shown first. The
 * reply is a string in which JSON is wrapped in XML; the wrapper is stripped, then the text either
 * signals an empty inbox or is parsed by Gson into Inbox items for the adapter. The adapter and
 * the detail views are static and are only valid after onCreateView has run.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.InboxAdapter;
import mivemex.innova.com.teacher_reg.model.Inbox;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMessage extends Fragment {

    /**
     * Static so setImage can read the adapter's completeImagePath without an instance; it is
     * replaced each time a view is created.
     */
    public static InboxAdapter mAdapter;
    /**
     * Cleared at the start of each response, then replaced by the list Gson returns on a
     * successful parse.
     */
    public ArrayList<Inbox> inboxList = new ArrayList<>();
    private RecyclerView mInbox_list;
    private static ProgressBar progressbar_mailsms;
    private static ImageView detaileduserimg;
    /**
     * Detail-panel views shared statically so code outside this fragment can fill them; they are
     * assigned in onCreateView.
     */
    public static TextView detailedsendername, detaileddate, detailedmessage, modeofmessage, subject;
    /**
     * The detail panel container; the back arrow hides it with GONE.
     */
    public static LinearLayout detailedinbox;
    private LinearLayout noDataLinear;

    public static FragmentMessage newInstance(){
        return new FragmentMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inbox,container, false);

        // Runs before any view lookup, on every view creation; the permission system ignores the
        // request if storage write access is already granted.
        askForPermission();

        mInbox_list = view.findViewById(R.id.inbox_list);

        mInbox_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new InboxAdapter(getActivity());

        mInbox_list.setAdapter(mAdapter);

        progressbar_mailsms =  view.findViewById(R.id.progressbar_mailsms);
        // Visible from here until the callback hides it on a parsed reply, a no-data reply, an
        // error status, a parse error or a network failure.
        progressbar_mailsms.setVisibility(View.VISIBLE);
        modeofmessage = view.findViewById(R.id.detailed_modeof_message_inbox);
        subject = view.findViewById(R.id.detailed_subject_inbox);
        detailedmessage = view.findViewById(R.id.detailed_content_inbox);
        detailedsendername = view.findViewById(R.id.detailed_sendername_inbox);
        detaileddate = view.findViewById(R.id.detailed_date_inbox);
        detaileduserimg = view.findViewById(R.id.detailed_userimg_inbox);
        ImageView backArrow = view.findViewById(R.id.detailed_backarrow_inbox);

        detailedinbox = view.findViewById(R.id.detailed_layout_inbox);

        noDataLinear = view.findViewById(R.id.linear_no_data_inbox);

        backArrow.setOnClickListener(v -> detailedinbox.setVisibility(View.GONE));

        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        // Both IDs are null when absent from preferences and are passed to the API unchanged.
        String userID = sharedPreferences.getString("UserID", null);
        String MACid = sharedPreferences.getString("MACid", null);

        // Only a warning; getMessages still runs, and if the call fails, onFailure hides the
        // spinner.
        if (!isConnectingToInternet())
            Toast.makeText(getActivity(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();

        getMessages(userID, MACid);
        return view;
    }

    /**
     * The permission is requested whenever it is not granted; both branches of the rationale check
     * send the same request with code 100.
     */
    private void askForPermission(){
        if(ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }else{
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Loads the adapter's image path into the detail avatar when InboxAdapter.glideStatus is 0,
     * and the default profile drawable otherwise; both are circle-cropped. It needs mAdapter and
     * detaileduserimg, so onCreateView must have run first.
     */
    public static void setImage(Context context){
        if (InboxAdapter.glideStatus == 0)
            Glide.with(context).load(mAdapter.completeImagePath).apply(new RequestOptions().circleCrop()).into(detaileduserimg);
        else
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_default_profile_pic)).apply(new RequestOptions().circleCrop()).into(detaileduserimg);
    }

    /**
     * Returns false when the system service is missing or there is no active network, and true
     * only when the active network reports it is connected.
     */
    private boolean isConnectingToInternet() {

        ConnectivityManager connectivity = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
        }

        return info != null && info.isConnected();
    }

    private void getMessages(String userID, String macID){

        // A new service proxy is built from the shared client on each load.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call < String > messagesCall = api.getMessages(userID, macID);

        messagesCall.enqueue(new Callback< String >() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Successful HTTP statuses are parsed; other statuses show the error state.
                if (response.isSuccessful()){
                    // Strip the XML wrapper around the JSON payload
                    String  body =  response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");
                    Gson gson = new Gson();
                    inboxList.clear();
                    // After the wrapper is removed, a body containing CRLF followed by NO DATA
                    // marks an empty inbox, so the list is hidden and the placeholder layout is
                    // shown.
                    if (body.contains("\r\nNO DATA")) {
                        progressbar_mailsms.setVisibility(View.GONE);
                        mInbox_list.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);

                    } else {
                        try{
                            // A TypeToken is needed because a plain List class loses its element
                            // type, and without it Gson would not produce Inbox objects; the
                            // parsed list is handed to the adapter.
                            inboxList = gson.fromJson(body, new TypeToken<List<Inbox>>() {
                            }.getType());
                            mAdapter.setInboxList(inboxList);
                            progressbar_mailsms.setVisibility(View.GONE);
                        } catch (JsonSyntaxException ignored){
                            // Malformed JSON hides the spinner and shows the error state.
                            showLoadError();
                        }
                    }
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network or conversion failures hide the spinner and show the error state.
                showLoadError();
            }
        });
    }

    private void showLoadError() {
        progressbar_mailsms.setVisibility(View.GONE);
        mInbox_list.setVisibility(View.GONE);
        noDataLinear.setVisibility(View.VISIBLE);
        if (getContext() != null)
            Toast.makeText(getContext(), "Could not load messages, please try again", Toast.LENGTH_LONG).show();
    }

}
