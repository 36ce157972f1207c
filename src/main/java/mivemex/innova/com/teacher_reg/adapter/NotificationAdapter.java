/*
 * Lists notifications with a coloured initial badge, a background that depends on age, and a
 * download icon on rows that carry a file. setNotifications swaps the list, saves the highest
 * notification id seen to shared preferences, and clears the flag so that the next bind rebuilds
 * the position-to-colour map. Tapping a row with a file checks the storage permission and the
 * network, then shows a progress dialog and hands the URL to DownloadFileTask; without the
 * permission it asks for it instead. The download URL sits in a public static field, so it is
 * shared across instances.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.NotificationModel;
import mivemex.innova.com.teacher_reg.ui.utils.DownloadFileTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MainViewHolder> {

    private List<NotificationModel> notificationsList = new ArrayList<>();
    /**
     * Holds the file name of the last tapped row; it is written before both the download and the
     * permission request.
     */
    public static String notificationDownloadURL = "";
    /**
     * notificationId is the running maximum NID. initializeValue acts as a flag, where 0 means the
     * colour map must be rebuilt on the next bind.
     */
    private Integer notificationId, initializeValue;
    /**
     * Maps each row index to an index into colorsList.
     */
    private SparseIntArray currentColorPosMap;
    private List<Integer> colorsList = Arrays.asList(R.color.tt_color_1, R.color.tt_color_2, R.color.tt_color_3,
            R.color.tt_color_4, R.color.tt_color_5, R.color.tt_color_6, R.color.tt_color_7, R.color.tt_color_8,
            R.color.tt_color_9, R.color.tt_color_10);
    private ProgressDialog progressDialog;

    // to render the context throughout the app
    private Context context;

    public NotificationAdapter(Context context) {
        initializeValue = notificationId = 0;
        currentColorPosMap = new SparseIntArray();
        this.context = context;
    }

    // mutator method to set the list of notifications and store the highest notification id
    public void setNotifications(List<NotificationModel> notifications) {
        this.notificationsList = notifications;
        // Clearing the flag makes the next onBindViewHolder rebuild the colour map for this list.
        initializeValue = 0;

        SharedPreferences.Editor preferences = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE)
                .edit();

        // notificationId is never reset, so it keeps the largest NID seen since the adapter was
        // created. An empty list, or one with only lower NIDs, leaves it unchanged and saves that
        // value again. Example: with an earlier maximum of 40 and new NIDs 12 and 35, the stored
        // value stays 40.
        for (int i = 0; i < notifications.size(); i++) {
            if (notificationId < notifications.get(i).getNID()) {
                notificationId = notifications.get(i).getNID();
            }
        }

        preferences.putInt("NotificationID", notificationId);
        // apply writes the preference asynchronously, so this call does not wait for the disk.
        preferences.apply();

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_notification,
                parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // The colour map is built on the first bind after each setNotifications, from the list
        // present then.
        if (initializeValue == 0) {
            int currentColorPosition = 0;

            // The counter wraps at 10, so row i gets colour i mod 10; for example, row 13 gets
            // colour 3.
            for (int i = 0; i < notificationsList.size(); i++) {

                if (currentColorPosition == 10) {
                    currentColorPosition = 0;
                }
                currentColorPosMap.put(i, currentColorPosition);
                currentColorPosition++;
            }
            initializeValue++;
        }

        holder.date.setText(notificationsList.get(position).getAnnouncementDate());
        holder.title.setText(notificationsList.get(position).getAnnouncementTitle());
        // Takes the first character of the title; an empty title leaves the badge blank.
        holder.senderNameFirstLetter.setText(notificationsList.get(position).getAnnouncementTitle().isEmpty() ? ""
                : notificationsList.get(position).getAnnouncementTitle().substring(0, 1));
        holder.senderImage.setImageResource(R.drawable.circular_white_bg);
        // The white circle drawable is tinted with the colour mapped to this row.
        holder.senderImage.setColorFilter(context.getResources().getColor(colorsList.get(currentColorPosMap.get(position))));

        Date now = new Date();
        Date notificationDate = new Date();

        try {
            // getDate is parsed as digits in year-month-day form; getAnnouncementDate, shown
            // above, is displayed as it is and never parsed.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // If parsing fails, the notification's date stays "now".
            notificationDate = dateFormat.parse(notificationsList.get(position).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // setting the colors to the UI for new & old notifications
        // notifications older than 7 days get a different background
        Calendar cal = Calendar.getInstance();
        cal.setTime(notificationDate);
        cal.add(Calendar.DATE, 7);
        notificationDate = cal.getTime();

        // Rows more than seven days old take the hw_cw_bg_color background.
        if (now.after(notificationDate)) {
            holder.rootLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.hw_cw_bg_color));
        } else {
            holder.rootLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Uses the same empty file name test as the click handler, so a visible icon marks exactly
        // the rows that respond to a tap.
        if (!notificationsList.get(position).getFileName().equals("")) {
            holder.downloadImg.setVisibility(View.VISIBLE);
        } else {
            holder.downloadImg.setVisibility(View.GONE);
        }

        // A new dialog replaces the field on every bind, so a tap uses whichever dialog the latest
        // bind created.
        progressDialog = new ProgressDialog(context, R.style.ProgressDialogStyle);
    }

    @Override
    public int getItemCount() {
        return notificationsList.size();
    }

    /*
    HELPER METHOD TO CHECK WHETHER THE APP IS CONNECTED TO NETWORK OR NOT
     */
    private boolean isConnectingToInternet() {
        // Returns false when the service is unavailable or no network is active; only an active
        // network that is connected counts.
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        // declaring UI elements
        ImageView senderImage;
        TextView senderNameFirstLetter;
        TextView title;
        ImageView downloadImg;
        TextView date;
        LinearLayout rootLinearLayout;

        MainViewHolder(View itemView) {
            super(itemView);

            // instantiate the UI elements
            senderImage = itemView.findViewById(R.id.sender_img_list_notification);
            senderNameFirstLetter = itemView.findViewById(R.id.sender_name_first_letter_list_notification);
            title = itemView.findViewById(R.id.title_list_notification);
            downloadImg = itemView.findViewById(R.id.download_btn_list_notification);
            date = itemView.findViewById(R.id.date_list_notification);
            rootLinearLayout = itemView.findViewById(R.id.root_linear_list_notification);

            // setting on click listener to download attachment
            rootLinearLayout.setOnClickListener(v -> {
                // Skips taps on a row that is being removed or not yet laid out, where the
                // position would not match the list.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Rows without an attachment have nothing to download.
                if (notificationsList.get(getAdapterPosition()).getFileName().equals("")) {
                    return;
                }

                // The permission is checked on each tap because the user can revoke it at any
                // time.
                if (ContextCompat.checkSelfPermission(context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    notificationDownloadURL = notificationsList.get(getAdapterPosition()).getFileName();

                    // checking whether the app is connected to the network or not
                    // show a toast if it is not connected to the network
                    if (isConnectingToInternet()) {

                        // displaying a progress dialog while downloading the file
                        progressDialog.setTitle("Downloading");
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        // The dialog is shown before the task is built and is handed to it; the
                        // task is not kept in a field here.
                        progressDialog.show();

                        // creating instance of DownloadFileTask class
                        new DownloadFileTask(context, notificationDownloadURL, progressDialog);
                    } else {
                        Toast.makeText(context, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    notificationDownloadURL = notificationsList.get(getAdapterPosition()).getFileName();
                    // Request code 100 identifies this request in the permission result callback.
                    // The context must be an Activity, or the cast throws.
                    ActivityCompat.requestPermissions((Activity) context, new
                            String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            });
        }
    }
}
