/*
 * Lists inbox messages in a RecyclerView, showing sender photo, subject, text, sender and posted
 * date. Mail rows with an attachment also get a download button. Each bind stores the largest
 * entry id bound so far under "Alert" in the "Myprefteacher" preferences. Rows posted in the
 * current month and year, at most seven days ago, are drawn bold. Tapping a row copies its fields
 * into public statics and FragmentMessage's static views, shows the detail pane and calls
 * FragmentMessage.setImage. Downloads go through DownloadFileTask after a storage-permission check
 * and a network check.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.Inbox;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentMessage;
import mivemex.innova.com.teacher_reg.ui.utils.DownloadFileTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MainViewHolder>{
    private Context mContext;
    private List<Inbox> mInbox=new ArrayList<>();
    /**
     * Largest entry id seen by any bind since construction. It starts at 0 and setInboxList does
     * not reset it.
     */
    private Integer alertMail=0;
    private ProgressDialog inboxDialog;
    /**
     * Public statics filled from the tapped row in the view holder's click listener.
     */
    public static String alertType;
    public static String subjectHeader,message,senderName,dateAndTime,attachment;
    /**
     * Set on tap: 0 when the tapped row has a non-empty photo path, 1 otherwise.
     */
    public static Integer glideStatus;
    /**
     * Set on tap to the tapped row's photo path, which may be null or empty.
     */
    public String completeImagePath="";

    public InboxAdapter(Context context){
            this.mContext = context;
        }
    /**
     * Stores the given list reference and rebinds every row.
     */
    public void setInboxList(List<Inbox> inboxModelList) {
        this.mInbox=inboxModelList;
        notifyDataSetChanged();
    }
        @NonNull
        @Override
        public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(mContext).inflate(R.layout.list_inbox,parent,false);
            return new MainViewHolder(v);
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final MainViewHolder holder,final int position) {
            // Preferences are opened and written on every bind, so "Alert" tracks the maximum as
            // rows scroll into view.
            SharedPreferences pref = mContext.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Integer page = mInbox.get(position).getEntryId();
            // Each pass compares the same value, so after the loop alertMail is the larger of its
            // old value and this row's entry id.
            for (int i = 0; i < mInbox.size(); i++) {
                if (alertMail < page) {
                    alertMail = page;
                }
            }
            editor.putInt("Alert", alertMail);
            editor.apply();

            String getImagePhotoPath=mInbox.get(position).getPhotoPath();

            // A null or empty path falls back to the default profile drawable. Both cases are
            // circle-cropped by Glide.
            if (getImagePhotoPath!=null&&!getImagePhotoPath.equals("")){

                Glide.with(mContext).load(getImagePhotoPath).apply(new RequestOptions().circleCrop()).into(holder.senderImg);

            }else {

                Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_default_profile_pic)).apply(new RequestOptions().circleCrop()).into
                        (holder.senderImg);

            }

            holder.messageSubContent.setText(mInbox.get(position).getSubjectHeader());
            // Removes "<br/>" tags for the row preview; getMessage must not return null.
            holder.detail.setText(mInbox.get(position).getMessage().replace("<br/>", ""));
            holder.sentBy.setText(mInbox.get(position).getSenderName());
            // The first ten characters of dateAndTime are shown as the posted date.
            holder.posted.setText(mInbox.get(position).getDateAndTime().substring(0, 10));
            // SMS rows never offer a download and show a fixed subject label. Mail rows show the
            // download only when the attachment is non-empty. Other alert types never show the
            // download.
            holder.download.setVisibility(View.GONE);
            if (mInbox.get(position).getAlerttype().equals("SMS")) {
                holder.download.setVisibility(View.GONE);
                holder.messageSubContent.setText(R.string.sms);
            }
            if (mInbox.get(position).getAlerttype().equals("Mail") && mInbox.get(position).getAttachment().equals("")) {
                holder.download.setVisibility(View.GONE);
            } else if (mInbox.get(position).getAlerttype().equals("Mail") && !mInbox.get(position).getAttachment().equals("")) {
                holder.download.setVisibility(View.VISIBLE);
            }

            // Day, month and year are read at characters 0-1, 3-4 and 6-9. Non-digits there make
            // Integer.parseInt throw NumberFormatException.
            final int postedDay=  Integer.parseInt(mInbox.get(position).getDateAndTime().substring(0,2));
            int postedMonth= Integer.parseInt(mInbox.get(position).getDateAndTime().substring(3,5));//get month from string
            int postedYear= Integer.parseInt(mInbox.get(position).getDateAndTime().substring(6,10));
            // Today's date is formatted field by field in the default locale and parsed back to
            // ints for comparison.
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            Date dateObj = new Date();
            final int day = Integer.parseInt(dayFormat.format(dateObj));
            int month= Integer.parseInt(monthFormat.format(dateObj));
            int year= Integer.parseInt(yearFormat.format(dateObj));
            if(month==postedMonth&&year==postedYear) { // messages of the current month up to 7 days old are highlighted
                // Example: posted on day 3, today day 12 gives 12 > 10, so the row is normal;
                // today day 9 keeps it bold. Only day numbers are compared, so a message from late
                // last month is always normal.
                if (day>postedDay+7) {
                    holder.detail.setTypeface(null,Typeface.NORMAL);
                    holder.sentBy.setTypeface(null,Typeface.ITALIC);
                    holder.detail.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                    holder.posted.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                    holder.sentBy.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                    holder.messageSubContent.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                    holder.messageSubContent.setTypeface(null,Typeface.NORMAL);
                } else {
                    holder.detail.setTypeface(null,Typeface.BOLD);
                    holder.detail.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.messageSubContent.setTypeface(null,Typeface.BOLD);
                    holder.messageSubContent.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.posted.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.sentBy.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.sentBy.setTypeface(null, Typeface.BOLD);
                    holder.sentBy.setTypeface(null, Typeface.ITALIC);
                }
            } else {
                holder.detail.setTypeface(null,Typeface.NORMAL);
                holder.sentBy.setTypeface(null,Typeface.ITALIC);
                holder.detail.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                holder.posted.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                holder.sentBy.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                holder.messageSubContent.setTextColor(mContext.getResources().getColor(R.color.normalTextColor));
                holder.messageSubContent.setTypeface(null,Typeface.NORMAL);
            }

            // Downloads only with write-storage permission and a connected network; otherwise a
            // toast explains which is missing.
            holder.download.setOnClickListener(view -> {

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pref.getString("SchoolMasterId",null);
                    if (isConnectingToInternet()){

                        inboxDialog = new ProgressDialog(mContext);
                        inboxDialog.setTitle("Downloading");
                        inboxDialog.setMessage("Please wait...");
                        inboxDialog.setCancelable(false);
                        inboxDialog.setCanceledOnTouchOutside(false);
                        inboxDialog.show();
                        // Sets the static ClassWorkAdapter.className to "inbox" before starting
                        // the task.
                        ClassWorkAdapter.className = "inbox";
                        // A fresh dialog is passed with the attachment path to DownloadFileTask.
                        new DownloadFileTask(mContext, mInbox.get(position).getAttachmentPath(), inboxDialog);
                    } else {
                        Toast.makeText(mContext,"Oops!! There is no internet connection. Please enable internet connection and try again.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext,"Storage Permission is not provided...please go to App Settings and allow Storage Permission",Toast.LENGTH_LONG).show();
                }

            });

        }

    /**
     * Returns true only when the connectivity service exists and it reports an active network that
     * is connected.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

        @Override
        public int getItemCount() {
            // Counts the list last stored by setInboxList, so that list must not be null.
            return mInbox.size();
        }

       /**
        * The click listener is attached once per inflated row and reads the position at tap time.
        * It returns early on NO_POSITION, which occurs while the row is being removed or laid out.
        */
       class MainViewHolder extends RecyclerView.ViewHolder {
            private TextView detail,sentBy,posted,messageSubContent;
            private ImageButton download;
            private ImageView senderImg;

            public MainViewHolder(View view) {
                super(view);
                messageSubContent=view.findViewById(R.id.message_subject);
                detail = view.findViewById(R.id.message_content_inbox);
                sentBy = view.findViewById(R.id.sent_by_inbox);
                posted = view.findViewById(R.id.message_date_inbox);
                download = view.findViewById(R.id.inbox_attachment);
                senderImg=view.findViewById(R.id.sender_img_inbox);
                view.setOnClickListener(view1 -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    InboxAdapter.alertType=mInbox.get(getAdapterPosition()).getAlerttype();
                    InboxAdapter.subjectHeader= mInbox.get(getAdapterPosition()).getSubjectHeader();
                    InboxAdapter.message= mInbox.get(getAdapterPosition()).getMessage();
                    InboxAdapter.senderName=mInbox.get(getAdapterPosition()).getSenderName();
                    InboxAdapter.dateAndTime=mInbox.get(getAdapterPosition()).getDateAndTime();

                    // Writes the tapped message into FragmentMessage's static views, then makes
                    // the detail pane visible.
                    FragmentMessage.modeofmessage.setText(alertType);
                    FragmentMessage.subject.setText(subjectHeader);
                    FragmentMessage.detailedmessage.setText(message);
                    FragmentMessage.detailedsendername.setText(senderName);
                    FragmentMessage.detaileddate.setText(dateAndTime);
                    FragmentMessage.detailedinbox.setVisibility(View.VISIBLE);

                    // glideStatus and completeImagePath are set before FragmentMessage.setImage
                    // runs, which is given only the context.
                    String getImagePhotoPathInbox=mInbox.get(getAdapterPosition()).getPhotoPath();
                    if (getImagePhotoPathInbox!=null&&!getImagePhotoPathInbox.equals("")){

                        InboxAdapter.glideStatus=0;

                    }else {

                        InboxAdapter.glideStatus=1;

                    }

                    completeImagePath=getImagePhotoPathInbox;
                    FragmentMessage.setImage(mContext);

                });

            }
        }
}
