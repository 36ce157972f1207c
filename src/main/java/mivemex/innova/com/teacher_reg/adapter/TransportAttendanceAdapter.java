/*
 * Lists the students on a transport route with photo, name, class and phone number, and lets the
 * user mark each one present or absent with a pair of radio buttons. setTransportStudentsList
 * marks every student present and publishes the list through a public static field.
 * onBindViewHolder shows each model's status, and the radio button listeners in MainViewHolder
 * write the user's choice back into the same model objects. The current marks can then be read
 * from the static list without a reference to the adapter.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.TransportStudentsModel;

import java.util.ArrayList;
import java.util.List;

public class TransportAttendanceAdapter extends RecyclerView.Adapter<TransportAttendanceAdapter.MainViewHolder> {

    private Context context;
    /**
     * Static, so a single list is shared by every instance of this adapter and holds the status
     * each student was last given. Any instance calling setTransportStudentsList replaces it for
     * all of them.
     */
    public static List<TransportStudentsModel> transportStudentsList = new ArrayList<>();

    public TransportAttendanceAdapter(Context context){
        this.context = context;
    }

    /**
     * The reset writes into the caller's own model objects, so any status they carried before is
     * overwritten with present. The list itself, not a copy, then becomes the shared one.
     */
    public void setTransportStudentsList(List<TransportStudentsModel> studentsList){

        // every student starts out marked present
        for (int i=0; i<studentsList.size(); i++){
            studentsList.get(i).setCurrentStatus(true);
        }
        TransportAttendanceAdapter.transportStudentsList  = studentsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_driver_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // A null or empty photo string loads the bundled default picture instead, and both paths
        // crop to a circle. Loading an image on every bind means a recycled row never keeps the
        // previous student's picture.
        if (transportStudentsList.get(position).getPhoto()!= null && !transportStudentsList.get(position).getPhoto().equals("")){
            Glide.with(context).load(transportStudentsList.get(position).getPhoto()).apply(RequestOptions.circleCropTransform()).into(holder.studImg);
        }else {
            Glide.with(context).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(holder.studImg);
        }
        holder.studName.setText(transportStudentsList.get(position).getStudentName());
        holder.studClass.setText(transportStudentsList.get(position).getClassName());
        holder.mobileNumber.setText(transportStudentsList.get(position).getPhoneno());
        // Both buttons are set from the one flag, so exactly one is checked even in a holder
        // recycled from a row with the opposite status.
        holder.presentRb.setChecked(transportStudentsList.get(position).getCurrentStatus());
        holder.absentRb.setChecked(!(transportStudentsList.get(position).getCurrentStatus()));
    }

    @Override
    public int getItemCount() {
        return transportStudentsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder{

        private ImageView studImg;
        private TextView studName, studClass, mobileNumber;
        private RadioButton presentRb, absentRb;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            studImg = itemView.findViewById(R.id.student_img_list_driver_attendance);
            studName = itemView.findViewById(R.id.student_name_list_driver_attendance);
            studClass = itemView.findViewById(R.id.class_name_list_driver_attendance);
            mobileNumber = itemView.findViewById(R.id.mobile_number_list_driver_attendance);
            presentRb = itemView.findViewById(R.id.present_rb_list_driver_attendance);
            absentRb = itemView.findViewById(R.id.absent_rb_list_driver_attendance);

            // Writes the user's choice back to the model at the row's current adapter position; if the
            // row is not bound, getAdapterPosition returns -1 and the click is ignored. Binding a row
            // checks its buttons without a click, so it changes no student's status.
            presentRb.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                transportStudentsList.get(getAdapterPosition()).setCurrentStatus(true);
            });
            absentRb.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                transportStudentsList.get(getAdapterPosition()).setCurrentStatus(false);
            });
        }
    }
}
