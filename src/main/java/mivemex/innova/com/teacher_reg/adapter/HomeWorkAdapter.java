/*
 * Shows homework entries in a RecyclerView. Each row has subject, title, class, posted date,
 * submission day and month, an optional attachment button and a coloured dot. setHomeWorkList
 * replaces the list and clears the flag, so the next bind rebuilds the map from position to
 * colour. Tapping a row stores its position in the static stateid and rebinds every row, so only
 * that row swaps its content for an edit, delete and cancel panel and copies its values into the
 * public static selected fields. Downloads need storage permission and a connected network, then
 * run through DownloadFileTask with a progress dialog that cannot be cancelled.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.HomeworkModel;
import mivemex.innova.com.teacher_reg.ui.HomeWork;
import mivemex.innova.com.teacher_reg.ui.utils.DownloadFileTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.MainViewHolder> {
    private List<HomeworkModel> homeworkList=new ArrayList<>();
    private Context context;
    private ProgressDialog hwDialog;
    /**
     * dateFormat parses submission dates written as yyyy-MM-dd. dayFormat and monthFormat then
     * render the day number and the short month name in the device locale.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat dayFormat=new SimpleDateFormat("dd", Locale.getDefault());
    private SimpleDateFormat monthFormat=new SimpleDateFormat("MMM", Locale.getDefault());
    /**
     * Public statics filled whenever the selected row is bound. Being static, they outlive the
     * adapter and are shared by every instance.
     */
    public static Integer selectedWorkIdHw;
    public static String selectedsubject,selectedsubmissiondate,selectedtitle,selectedclass,selectedtaskhwedit;
    /**
     * Ten colour resources; rows cycle through them by position via currentColorPosMap.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    private  List<Integer> colorsList=Arrays.asList(R.color.tt_color_1,R.color.tt_color_2,R.color.tt_color_3,R.color
            .tt_color_4,R.color.tt_color_5,R.color.tt_color_6,R.color.tt_color_7,R.color.tt_color_8,R.color.tt_color_9,R
            .color.tt_color_10);
    /**
     * Maps a list position to an index into colorsList. onBindViewHolder fills it only while
     * initializeValue is 0.
     */
    private SparseIntArray currentColorPosMap=new SparseIntArray();
    /**
     * 0 means the colour map must be rebuilt on the next bind; setHomeWorkList sets it back to 0.
     */
    private Integer initializeValue=0;
    /**
     * Position of the row showing the edit panel, or -1 for none. It is static, so it survives
     * rebinding and is shared across adapter instances.
     */
    private static Integer stateid=-1;

    public HomeWorkAdapter(Context context) {
        this.context = context;
    }
    /**
     * Stores the given list reference and forces a full rebind. The colour map is not cleared, but
     * the rebuild overwrites keys 0 to size-1.
     */
    public void setHomeWorkList(List<HomeworkModel> homeworkModelList) {
        this.homeworkList=homeworkModelList;
        initializeValue=0;
        notifyDataSetChanged();


    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v= LayoutInflater.from(context).inflate(R.layout.list_item_homework,parent,false);
        return new MainViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The colour map is built on the first bind after each setHomeWorkList, sized from the
        // list at that moment.
        if (initializeValue == 0){
            int colorPos=0;
            for (int i=0;i<homeworkList.size();i++) {

                // The colour index wraps after the tenth colour, so positions 0 to 9 get colours 0
                // to 9 and position 12 gets colour 2.
                if (colorPos == 10) {

                    colorPos = 0;

                }

                currentColorPosMap.put(i, colorPos);

                colorPos++;
            }

            // Once the flag is non-zero, later binds reuse the map until the next setHomeWorkList.
            initializeValue=initializeValue+1 ;

        }

        holder.subject.setText(homeworkList.get(position).getSubject());
        holder.title.setText(homeworkList.get(position).getWorks());
        holder.className.setText(homeworkList.get(position).getClassName());
        holder.datePosted.setText(homeworkList.get(position).getAssigndate());
        Date date=null;
        // If parsing fails, date stays null and both submission fields show empty text instead of
        // failing the bind.
        try {
            date=dateFormat.parse(homeworkList.get(position).getSubmissionDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.submissionDay.setText(date!=null?dayFormat.format(date):"");
        holder.submissionMonth.setText(date!=null?monthFormat.format(date).toUpperCase():"");

        // mutate gives this row its own drawable state, so the tint does not change the shared
        // cached icon used elsewhere.
        Drawable img= context.getResources().getDrawable(R.drawable.ic_download_icon).mutate();
        img.setColorFilter(context.getResources().getColor(R.color.primary_txt_color), PorterDuff.Mode.SRC_IN);
        holder.attachmentBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,img,null);
        holder.attachmentBtn.setCompoundDrawablePadding(10);

        String assignDate=homeworkList.get(position).getAttachmentPath();

        // The path "No Attachment", in any letter case, hides the button. Any other path shows the
        // text after its last '/', so "files/hw/sheet.pdf" becomes "sheet.pdf".
        if (!assignDate.equalsIgnoreCase("No Attachment")){
            String postdates=homeworkList.get(position).getAttachmentPath().substring(homeworkList.get(position).getAttachmentPath().lastIndexOf("/")+1);
            holder.attachmentBtn.setText(postdates);

            holder.attachmentBtn.setVisibility(View.VISIBLE);

        } else {

            holder.attachmentBtn.setVisibility(View.GONE);

        }

        // The background is mutated before tinting so each dot keeps its own colour. A position
        // missing from the map reads SparseIntArray's default 0, which is the first colour.
        Drawable drawableBg=holder.circularDotImg.getBackground().mutate();

        drawableBg.setColorFilter(context.getResources().getColor(colorsList.get(currentColorPosMap.get(position))),PorterDuff.Mode.SRC_IN);
        holder.circularDotImg.setBackground(drawableBg);

        // The listener captures the position at bind time. Without write-storage permission, or
        // without a connected network, it only shows a toast.
        holder.attachmentBtn.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    if (isConnectingToInternet()){

                        // A new dialog is built on each tap and handed with the path to
                        // DownloadFileTask.
                        hwDialog = new ProgressDialog(context);
                        hwDialog.setTitle("Downloading");
                        hwDialog.setMessage("Please wait...");
                        hwDialog.setCancelable(false);
                        hwDialog.setCanceledOnTouchOutside(false);
                        hwDialog.show();
                        new DownloadFileTask(context, homeworkList.get(position).getAttachmentPath(), hwDialog);

                    }else {

                        Toast.makeText(context,"Oops!! There is no internet connection. Please enable internet connection and try again.",Toast.LENGTH_SHORT).show();

                    }

            } else {
                Toast.makeText(context,"Storage Permission is not provided...please go to App Settings and allow Storage Permission",Toast.LENGTH_LONG).show();


            }
        });

        // Marks this row selected and rebinds all rows, so any previously selected row falls back
        // to its normal content.
        holder.itemView.setOnClickListener(v -> {
            stateid = position;
            notifyDataSetChanged();
        });
        // For the selected row, INVISIBLE keeps the content's space while the edit panel is shown
        // over it.
        if (stateid == position){

            holder.hwContentLinear.setVisibility(View.INVISIBLE);
            holder.editRelativeLayout.setVisibility(View.VISIBLE);

            selectedWorkIdHw = homeworkList.get(stateid).getWorkid();
            selectedsubject = homeworkList.get(stateid).getSubject();
            String submissionDate=homeworkList.get(stateid).getSubmissionDate();
            // The fixed substrings assume yyyy-MM-dd, turning it into dd-MM-yyyy. A shorter string
            // throws StringIndexOutOfBoundsException.
            String year=submissionDate.substring(0,4);
            String month=submissionDate.substring(5,7);
            String day=submissionDate.substring(8,10);
            selectedsubmissiondate=day+"-"+month+"-"+year;
            selectedtitle= homeworkList.get(stateid).getWorks();
            selectedclass = homeworkList.get(stateid).getClassName();
            // Strips the "Task : " prefix so only the task text is kept for editing.
            selectedtaskhwedit= homeworkList.get(stateid).getTask().replace("Task : ","");

            // Restores this row directly and clears the selection without a rebind, then closes
            // the bottom sheet.
            holder.cancelTxt.setOnClickListener(v -> {

                holder.hwContentLinear.setVisibility(View.VISIBLE);
                holder.editRelativeLayout.setVisibility(View.GONE);
                stateid=-1;
                HomeWork.closeBottomSheetHw();

            });

            // Opens the edit sheet and clears stateid without a rebind, so this row keeps its
            // panel until something rebinds it.
            holder.editTxt.setOnClickListener(v -> {

                HomeWork.getEditBottomSheet();
                stateid=-1;

            });

            // Asks for confirmation first. OK deletes using selectedWorkIdHw together with
            // HomeWork's userid and macid. CANCEL clears the selection and restores this row.
            holder.deleteTxt.setOnClickListener(v -> {


                final MaterialDialog dialog = new MaterialDialog(context);
                dialog.setTitle("Delete").setMessage("Are you sure want to Delete the selected Homework ?").setPositiveButton("OK", view -> {

                    HomeWork.deleteSelectedItemHW(HomeWork.userid,selectedWorkIdHw,HomeWork.macid);
                    stateid=-1;
                    dialog.dismiss();


                }).setNegativeButton("CANCEL", view -> {

                    stateid=-1;
                    dialog.dismiss();
                    holder.hwContentLinear.setVisibility(View.VISIBLE);
                    holder.editRelativeLayout.setVisibility(View.GONE);

                });
                dialog.show();



            });

        }else{

            holder.hwContentLinear.setVisibility(View.VISIBLE);
            holder.editRelativeLayout.setVisibility(View.GONE);

        }


    }

    /**
     * Returns true only when the connectivity service exists and it reports an active network that
     * is connected.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public int getItemCount() {
        // Counts the list last stored by setHomeWorkList, so that list must not be null.
        return homeworkList.size();
    }


    /**
     * Looks up each row's views once per inflation so binds reuse them.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView circularDotImg;
        TextView datePosted,subject,title,className,submissionDay,submissionMonth,attachmentBtn,deleteTxt,
                                        editTxt,cancelTxt;
        LinearLayout hwContentLinear;
        RelativeLayout editRelativeLayout;


        MainViewHolder(View view) {
            super(view);

            circularDotImg=view.findViewById(R.id.circular_dot_list_hw);
            datePosted=view.findViewById(R.id.posted_date_list_hw);
            subject=view.findViewById(R.id.subject_name_list_hw);
            title=view.findViewById(R.id.title_list_hw);
            className=view.findViewById(R.id.class_name_list_hw);
            submissionDay=view.findViewById(R.id.submission_day_list_hw);
            submissionMonth=view.findViewById(R.id.submission_month_list_hw);
            attachmentBtn=view.findViewById(R.id.attachment_btn_list_hw);
            hwContentLinear=view.findViewById(R.id.linear_hw_content_list_hw);
            editRelativeLayout=view.findViewById(R.id.delete_edit_relative_list_hw);
            deleteTxt=view.findViewById(R.id.delete_txt_list_hw);
            editTxt=view.findViewById(R.id.edit_txt_list_hw);
            cancelTxt=view.findViewById(R.id.cancel_txt_list_hw);

        }

    }

}
