/*
 * Lists classwork entries, each with its subject, title, class, posting date, an attachment button
 * and a coloured dot, and lets the teacher pick one row to edit or delete. The selection lives in
 * state. A row tap stores its position and rebinds every row, and the row that matches swaps its
 * content for an edit/delete panel. That row also copies its entry's details into public static
 * fields. Edit, delete and cancel call static methods on ClassWork. Dot colours are worked out
 * once per list, on the first bind, and then looked up by position.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.Manifest;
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
import mivemex.innova.com.teacher_reg.model.ClassworkModel;
import mivemex.innova.com.teacher_reg.ui.ClassWork;
import mivemex.innova.com.teacher_reg.ui.utils.DownloadFileTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class ClassWorkAdapter extends RecyclerView.Adapter<ClassWorkAdapter.MainViewHolder> {
    private List<ClassworkModel> classworkList = new ArrayList<>();
    private Context context;
    /**
     * These are public statics, so the selected entry's details are shared by every instance and
     * outlive the adapter.
     */
    public static String selectedsubject_cwedit,selectedtitle_cwedit,selectedposteddate_cwedit,selectedclass_cwedit;
    /**
     * Position of the selected row, or -1 when no row is selected.
     */
    private Integer state = -1;
    public static Integer selectedWorkIdCw;
    /**
     * When this is 0, the colour map is rebuilt on the next bind. setClassWorkList sets it back to
     * 0.
     */
    private Integer initializeValue = 0;
    /**
     * Ten colours; the rotation in onBindViewHolder wraps at 10 to match this size.
     */
    private List<Integer> colorsList = Arrays.asList(R.color.tt_color_1, R.color.tt_color_2, R.color.tt_color_3,
            R.color.tt_color_4, R.color.tt_color_5, R.color.tt_color_6, R.color.tt_color_7, R.color.tt_color_8,
            R.color.tt_color_9, R.color.tt_color_10);
    /**
     * Maps a row position to an index into colorsList.
     */
    private SparseIntArray currentColorPosMap = new SparseIntArray();
    public static String className = "";
    private ProgressDialog cwDialog;

    public ClassWorkAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new list has its colours computed again on the next bind.
     */
    public void setClassWorkList(List<ClassworkModel> classworkList) {
        this.classworkList = classworkList;
        initializeValue = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_classwork,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // On the first bind after a new list, give each row one of the ten colours in rotation
        if (initializeValue == 0) {
            int prevColor = 0;
            for (int index = 0; index < classworkList.size(); index++) {
                // Wrapping at 10 makes each index equal to position mod 10. For example, rows 0 to
                // 9 get colours 0 to 9, row 10 gets colour 0 again and row 13 gets colour 3.
                if (prevColor == 10) {
                    prevColor = 0;
                }
                currentColorPosMap.put(index, prevColor);
                prevColor++;
            }
            initializeValue = initializeValue + 1;
        }
        holder.subject.setText(classworkList.get(position).getSubject());
        holder.title.setText(classworkList.get(position).getWorks());
        holder.className.setText(classworkList.get(position).getClassName());
        holder.datePosted.setText(classworkList.get(position).getAssigndate());
        Drawable imgSrc = context.getResources().getDrawable(R.drawable.ic_download_icon).mutate();
        imgSrc.setColorFilter(context.getResources().getColor(R.color.primary_txt_color),
                PorterDuff.Mode.SRC_IN);
        holder.attachmentBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, imgSrc, null);
        holder.attachmentBtn.setCompoundDrawablePadding(10);
        // Any path other than the text No Attachment, in any letter case, shows the button
        // labelled with the part after the last slash, so docs/hw/sheet.pdf shows sheet.pdf. A
        // path with no slash gives lastIndexOf -1, so the whole path is shown.
        if (!classworkList.get(position).getAttachmentPath().equalsIgnoreCase("No Attachment")) {
            holder.attachmentBtn.setText(classworkList.get(position).getAttachmentPath().substring(
                    classworkList.get(position).getAttachmentPath().lastIndexOf("/") + 1));
            holder.attachmentBtn.setVisibility(View.VISIBLE);
        } else holder.attachmentBtn.setVisibility(View.GONE);
        // The background is mutated before tinting so one row's dot colour does not spread to
        // other rows sharing the same drawable. A position missing from the map reads as 0, the
        // first colour.
        Drawable circularBg = holder.circularDotImg.getBackground().mutate();
        circularBg.setColorFilter(context.getResources().getColor(colorsList.get(currentColorPosMap.
                get(position))), PorterDuff.Mode.SRC_IN);
        holder.circularDotImg.setBackground(circularBg);
        holder.attachmentBtn.setOnClickListener((View v) -> {
            // A download needs the storage permission already granted and an active connection; if
            // either is missing, the tap only shows a toast.
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                if (isConnectingToInternet()) {
                    // Each tap shows a new non-cancellable dialog and hands it to
                    // DownloadFileTask; nothing in this adapter dismisses it.
                    cwDialog = new ProgressDialog(context);
                    cwDialog.setTitle("Downloading");
                    cwDialog.setMessage("Please wait...");
                    cwDialog.setCancelable(false);
                    cwDialog.setCanceledOnTouchOutside(false);
                    cwDialog.show();
                    new DownloadFileTask(context, classworkList.get(position).getAttachmentPath(), cwDialog);
                } else {
                    Toast.makeText(context,
                            "Oops!! There is no internet connection. Please enable internet connection and try again.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,
                        "Storage Permission is not provided...please go to App Settings and allow Storage Permission",
                        Toast.LENGTH_LONG).show();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // Rebinding every row lets the previously selected row, if any, go back to its normal
            // view.
            state = position;
            notifyDataSetChanged();
        });
        if (state == position) {
            selectedWorkIdCw= classworkList.get(state).getWorksid();
            // INVISIBLE rather than GONE keeps the content's space, so the row keeps its height
            // while the panel covers it.
            holder.cwContentLinear.setVisibility(View.INVISIBLE);
            holder.editRelativeLayout.setVisibility(View.VISIBLE);
            selectedsubject_cwedit=classworkList.get(state).getSubject();
            selectedtitle_cwedit=classworkList.get(state).getWorks();
            selectedclass_cwedit=classworkList.get(state).getClassName();
            // Reformat yyyy-MM-dd to dd-MM-yyyy
            String postingDateYYYYMMDD= classworkList.get(state).getAssigndate();
            // The date must have at least ten characters. Characters 0 to 3, 5 to 6 and 8 to 9 are
            // joined again as day-month-year, and a shorter string throws
            // StringIndexOutOfBoundsException.
            String year=postingDateYYYYMMDD.substring(0,4);
            String month=postingDateYYYYMMDD.substring(5,7);
            String date=postingDateYYYYMMDD.substring(8,10);
            selectedposteddate_cwedit=date+"-"+month+"-"+year;
            // Cancel clears the selection and restores this row's views directly, without a
            // rebind, then asks ClassWork to close its bottom sheet.
            holder.cancelTxt.setOnClickListener(view -> {
                state = -1;
                holder.cwContentLinear.setVisibility(View.VISIBLE);
                holder.editRelativeLayout.setVisibility(View.GONE);
                ClassWork.closeBottomSheetCw();
            });
            holder.editTxt.setOnClickListener(view -> {
                // Only state is cleared here and no rebind happens, so the panel stays visible
                // until the list is next bound.
                ClassWork.getEditBottomSheet();
                state=-1;
            });
            holder.deleteTxt.setOnClickListener(view -> {
                MaterialDialog mMaterialDialog=new MaterialDialog(context);
                mMaterialDialog.setTitle("Delete")
                        .setMessage("Are you sure want to Delete the selected Classwork ?")
                        .setPositiveButton("OK", v -> {
                            // Deletes the id saved in selectedWorkIdCw when the row was bound,
                            // using the user id and mac id held as statics on ClassWork.
                            ClassWork.deleteSelectedItem(ClassWork.userid,selectedWorkIdCw,ClassWork.macid);
                            state=-1;
                            mMaterialDialog.dismiss();
                        })
                        .setNegativeButton("CANCEL", v -> {
                            // Cancelling the dialog clears the selection and restores the row the
                            // same way the cancel button does, but leaves the bottom sheet alone.
                            state = -1;
                            mMaterialDialog.dismiss();
                            holder.cwContentLinear.setVisibility(View.VISIBLE);
                            holder.editRelativeLayout.setVisibility(View.GONE);
                        });
                mMaterialDialog.show();
            });
        } else {
            holder.cwContentLinear.setVisibility(View.VISIBLE);
            holder.editRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise reports
     * whether the active network is connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return classworkList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView subject, title,className, datePosted, attachmentBtn,deleteTxt,editTxt,cancelTxt;
        ImageView circularDotImg;
        LinearLayout cwContentLinear;
        RelativeLayout editRelativeLayout;

        MainViewHolder(View itemView) {
            super(itemView);
            circularDotImg = itemView.findViewById(R.id.circular_dot_list_cw);
            datePosted = itemView.findViewById(R.id.posted_date_list_cw);
            subject = itemView.findViewById(R.id.subject_name_list_cw);
            title = itemView.findViewById(R.id.title_list_cw);
            className =itemView.findViewById(R.id.class_name_list_cw);
            attachmentBtn = itemView.findViewById(R.id.attachment_btn_list_cw);
            cwContentLinear = itemView.findViewById(R.id.linear_cw_content_list_cw);
            editRelativeLayout = itemView.findViewById(R.id.delete_edit_relative_list_cw);
            deleteTxt = itemView.findViewById(R.id.delete_txt_list_cw);
            editTxt = itemView.findViewById(R.id.edit_txt_list_cw);
            cancelTxt = itemView.findViewById(R.id.cancel_txt_list_cw);
        }
    }
}
