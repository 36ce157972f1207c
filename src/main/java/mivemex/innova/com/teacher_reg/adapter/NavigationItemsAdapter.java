/*
 * Builds and shows the side-drawer menu for a RecyclerView from values kept in the "Myprefteacher"
 * shared preferences. The constructor reads the user type and four cached counters;
 * setNavigationItems then fills two parallel lists of string and drawable resource ids. For user
 * type 16 the list is fixed, and otherwise it comes from a stored JSON list of menu entries.
 * Binding draws each row with an optional "new" GIF badge, a highlight for the current screen and
 * a count badge. A click is matched on the row's shown text, closes the drawer after a short delay
 * and starts the matching activity.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.NavigationItemsModel;
import mivemex.innova.com.teacher_reg.ui.Attendance;
import mivemex.innova.com.teacher_reg.ui.ChangePassword;
import mivemex.innova.com.teacher_reg.ui.ClassWork;
import mivemex.innova.com.teacher_reg.ui.DailyActivities;
import mivemex.innova.com.teacher_reg.ui.Discipline;
import mivemex.innova.com.teacher_reg.ui.Exams;
import mivemex.innova.com.teacher_reg.ui.Gallery;
import mivemex.innova.com.teacher_reg.ui.HomeWork;
import mivemex.innova.com.teacher_reg.ui.IncidentReporting;
import mivemex.innova.com.teacher_reg.ui.Leave;
import mivemex.innova.com.teacher_reg.ui.Library;
import mivemex.innova.com.teacher_reg.ui.MainPage;
import mivemex.innova.com.teacher_reg.ui.MarkAttendance;
import mivemex.innova.com.teacher_reg.ui.LoginVerificationMarks;
import mivemex.innova.com.teacher_reg.ui.MarksCS;
import mivemex.innova.com.teacher_reg.ui.MyAttendance;
import mivemex.innova.com.teacher_reg.ui.Notification;
import mivemex.innova.com.teacher_reg.ui.OnlineAssignment;
import mivemex.innova.com.teacher_reg.ui.OnlineAssignmentReview;
import mivemex.innova.com.teacher_reg.ui.OnlineAttendance;
import mivemex.innova.com.teacher_reg.ui.OnlineMeeting;
import mivemex.innova.com.teacher_reg.ui.PracticeQuiz;
import mivemex.innova.com.teacher_reg.ui.QualitativeAssessment;
import mivemex.innova.com.teacher_reg.ui.QuizPerformanceReview;
import mivemex.innova.com.teacher_reg.ui.SMS;
import mivemex.innova.com.teacher_reg.ui.SaveOnlineAttendance;
import mivemex.innova.com.teacher_reg.ui.ScheduleMeeting;
import mivemex.innova.com.teacher_reg.ui.SendMail;
import mivemex.innova.com.teacher_reg.ui.TeacherRemarks;
import mivemex.innova.com.teacher_reg.ui.TimeTable;
import mivemex.innova.com.teacher_reg.ui.Transport;
import mivemex.innova.com.teacher_reg.ui.driverFiles.BusRoute;
import mivemex.innova.com.teacher_reg.ui.driverFiles.CalendarActivity;
import mivemex.innova.com.teacher_reg.ui.driverFiles.DriverDashboard;
import mivemex.innova.com.teacher_reg.ui.driverFiles.TransportAttendance;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with two view types. Content rows show an icon, a name and badges. For every user type
 * except 16, one separator row sits before the last menu entry, so the adapter shows one more row
 * than there are menu entries.
 */
public class NavigationItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Drawable ids, kept index for index with namesList; both lists only grow, through
     * setNavigationItems.
     */
    private List<Integer> imgList = new ArrayList<>();
    /**
     * String resource ids for row names. Entry i here pairs with imgList entry i, and clicks are
     * routed by the resolved text of these ids.
     */
    private List<Integer> namesList = new ArrayList<>();
    private DrawerLayout drawer;
    private Context context;
    /**
     * Text of the screen that owns the drawer. A row whose shown name equals it is drawn in the
     * highlight colour.
     */
    private String selectedItemName;
    /**
     * View type for ordinary rows; getItemViewType returns 1 for the separator.
     */
    private Integer CONTENT_LAYOUT = 0;
    /**
     * Parsed menu entries from preferences. It is also read by adapter position to decide the
     * "new" badge, so its order matters to binding as well as to building the list.
     */
    private List<NavigationItemsModel> navigationItemsList = new ArrayList<>();
    private SharedPreferences pref;
    /**
     * Decides between the fixed user type 16 menu and the preference-driven menu, and whether a
     * separator row exists.
     */
    private Integer userTypeId;

    /**
     * Counts loaded once at construction. Later changes in preferences, including the resets done
     * on click, are not seen until a new adapter is built.
     */
    private Integer messageCount;
    private Integer unreadMessageCount;
    private Integer noticeCount;
    private Integer examCount;
    /**
     * Used only to zero the stored exam and notification counters when their rows are clicked.
     */
    private SharedPreferences.Editor editor;

    /**
     * Only reads state. No rows exist until setNavigationItems fills the lists, so call it before
     * the drawer is shown.
     */
    public NavigationItemsAdapter(Context context, DrawerLayout drawer, String selectedItemName) {
        this.context = context;
        this.selectedItemName = selectedItemName;
        this.drawer = drawer;
        // Every value this adapter reads or writes lives in this one preferences file.
        pref = this.context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is missing, which selects the preference-driven menu.
        userTypeId = pref.getInt("UserTypeID", 0);
        editor = pref.edit();

        // "I1" and "I2" are summed for a message badge, "I3" feeds the notification badge and "I6"
        // feeds the exam badge; a missing key counts as 0, which hides the badge.
        this.messageCount = pref.getInt("I1", 0);
        this.unreadMessageCount = pref.getInt("I2", 0);
        this.noticeCount = pref.getInt("I3", 0);
        this.examCount = pref.getInt("I6", 0);

    }

    /**
     * Appends rows to the existing lists and never clears them, so call it once per adapter; a
     * second call would list every entry twice. It ends with notifyDataSetChanged so the
     * RecyclerView rebinds with the new count.
     */
    public void setNavigationItems() {
        Gson gson = new Gson();
        // Null when the key was never written; Gson returns null for null input, leaving
        // navigationItemsList null.
        String json = pref.getString("NavigationItems_Pref", null);
        // The anonymous TypeToken subclass keeps the generic List<NavigationItemsModel> type for
        // Gson, which a plain List.class would lose.
        Type type = new TypeToken<List<NavigationItemsModel>>() {
        }.getType();
        navigationItemsList = gson.fromJson(json, type);

        // User type 16 gets a fixed eight-row menu without reading the parsed entries, but
        // navigationItemsList is still set above and is still used later for "new" badges.
        if (userTypeId == 16) {
            //Bus
            namesList.add(R.string.home);
            imgList.add(R.drawable.ic_nav_home);

            namesList.add(R.string.bus_route);
            imgList.add(R.drawable.ic_gps_gray);

            namesList.add(R.string.calendar);
            imgList.add(R.drawable.ic_nav_attendance);

            namesList.add(R.string.leave);
            imgList.add(R.drawable.ic_nav_leave);

            namesList.add(R.string.mail);
            imgList.add(R.drawable.ic_nav_send_mail);

            namesList.add(R.string.notifications);
            imgList.add(R.drawable.ic_nav_notifications);

            namesList.add(R.string.transport);
            imgList.add(R.drawable.ic_nav_transport);

            namesList.add(R.string.transport_attendance);
            imgList.add(R.drawable.ic_nav_attendance);
        } else {
            // Rows follow the stored entry order. An entry yields a row only if its MAPID is one
            // listed here and its applicable flag is 1; other entries are skipped. Each entry adds
            // at most one row, and a repeated MAPID would add a repeated row.
            for (NavigationItemsModel obj : navigationItemsList) {
                if (obj.getMAPID() == 23 && obj.getApplicable() == 1) {
                    //Main page
                    namesList.add(R.string.home);
                    imgList.add(R.drawable.ic_nav_home);
                } else if (obj.getMAPID() == 24 && obj.getApplicable() == 1) {
                    //Attendance Activity
                    namesList.add(R.string.attendance);
                    imgList.add(R.drawable.ic_nav_attendance);
                } else if (obj.getMAPID() == 25 && obj.getApplicable() == 1) {
                    //ClassWork Activity
                    namesList.add(R.string.classwork);
                    imgList.add(R.drawable.ic_nav_classwork);
                } else if (obj.getMAPID() == 26 && obj.getApplicable() == 1) {
                    //Daily Activities Activity
                    namesList.add(R.string.daily_activities);
                    imgList.add(R.drawable.ic_nav_daily_act);
                } else if (obj.getMAPID() == 27 && obj.getApplicable() == 1) {

                    //Discipline Activity
                    namesList.add(R.string.discipline);
                    imgList.add(R.drawable.ic_nav_discipline);
                } else if (obj.getMAPID() == 28 && obj.getApplicable() == 1) {
                    //Exams Activity
                    namesList.add(R.string.exams);
                    imgList.add(R.drawable.ic_nav_exam);
                } else if (obj.getMAPID() == 29 && obj.getApplicable() == 1) {
                    //Gallery Activity
                    namesList.add(R.string.gallery);
                    imgList.add(R.drawable.ic_nav_gallery);
                } else if (obj.getMAPID() == 30 && obj.getApplicable() == 1) {
                    //MarksCS Activity
                    namesList.add(R.string.grade_cs);
                    imgList.add(R.drawable.ic_nav_grade_cs);
                } else if (obj.getMAPID() == 31 && obj.getApplicable() == 1) {
                    //HomeWork Activity
                    namesList.add(R.string.homework);
                    imgList.add(R.drawable.ic_nav_hw);
                } else if (obj.getMAPID() == 32 && obj.getApplicable() == 1) {
                    //Incident Reporting Activity
                    namesList.add(R.string.incident_reporting);
                    imgList.add(R.drawable.ic_nav_incident_report);
                } else if (obj.getMAPID() == 33 && obj.getApplicable() == 1) {

                    //Leave Activity
                    namesList.add(R.string.leave);
                    imgList.add(R.drawable.ic_nav_leave);
                } else if (obj.getMAPID() == 34 && obj.getApplicable() == 1) {
                    //Library Activity
                    namesList.add(R.string.library);
                    imgList.add(R.drawable.ic_nav_library);
                } else if (obj.getMAPID() == 35 && obj.getApplicable() == 1) {
                    //Mail Activity
                    namesList.add(R.string.mail);
                    imgList.add(R.drawable.ic_nav_send_mail);
                } else if (obj.getMAPID() == 36 && obj.getApplicable() == 1) {
                    //Mark Attendance Activity
                    namesList.add(R.string.mark_attendance);
                    imgList.add(R.drawable.ic_nav_mark_attendance);
                } else if (obj.getMAPID() == 37 && obj.getApplicable() == 1) {
                    //Marks Activity
                    namesList.add(R.string.marks);
                    imgList.add(R.drawable.ic_nav_marks);
                } else if (obj.getMAPID() == 38 && obj.getApplicable() == 1) {
                    //Myattendance Activity
                    namesList.add(R.string.my_attendance);
                    imgList.add(R.drawable.ic_nav_my_attendance);
                } else if (obj.getMAPID() == 39 && obj.getApplicable() == 1) {
                    //Notification Activity
                    namesList.add(R.string.notifications);
                    imgList.add(R.drawable.ic_nav_notifications);
                } else if (obj.getMAPID() == 40 && obj.getApplicable() == 1) {
                    //Online Attendance Activity
                    namesList.add(R.string.online_attendance);
                    imgList.add(R.drawable.ic_nav_online_attendance);
                } else if (obj.getMAPID() == 41 && obj.getApplicable() == 1) {
                    //Qualitative Assessment Activity
                    namesList.add(R.string.qualitative_assessment);
                    imgList.add(R.drawable.ic_nav_qualitative_assessment);
                } else if (obj.getMAPID() == 42 && obj.getApplicable() == 1) {

                    //Teacher Remarks Activity
                    namesList.add(R.string.remarks);
                    imgList.add(R.drawable.ic_nav_remarks);
                } else if (obj.getMAPID() == 43 && obj.getApplicable() == 1) {
                    //Save Online Attendance Activity
                    namesList.add(R.string.save_online_attendance);
                    imgList.add(R.drawable.ic_nav_save_online_attendance);
                } else if (obj.getMAPID() == 44 && obj.getApplicable() == 1) {
                    //SMS Activity
                    namesList.add(R.string.sms);
                    imgList.add(R.drawable.ic_nav_sms);
                } else if (obj.getMAPID() == 45 && obj.getApplicable() == 1) {

                    //Time Table Activity
                    namesList.add(R.string.time_table);
                    imgList.add(R.drawable.ic_nav_time_table);
                } else if (obj.getMAPID() == 46 && obj.getApplicable() == 1) {
                    //Transport Activity
                    namesList.add(R.string.transport);
                    imgList.add(R.drawable.ic_nav_transport);
                } else if (obj.getMAPID() == 50 && obj.getApplicable() == 1) {
                    //OnlineMeeting Activity
                    namesList.add(R.string.online_meeting);
                    imgList.add(R.drawable.ic_nav_online_meeting);
                } else if (obj.getMAPID() == 55 && obj.getApplicable() == 1) {
                    //OnlineAssignmentReview Activity
                    namesList.add(R.string.review_online_assignment);
                    imgList.add(R.drawable.ic_nav_hw);
                } else if (obj.getMAPID() == 56 && obj.getApplicable() == 1) {
                    //OnlineAssignment Activity
                    namesList.add(R.string.online_home_work);
                    imgList.add(R.drawable.ic_nav_marks);
                } else if (obj.getMAPID() == 58 && obj.getApplicable() == 1) {
                    //ScheduleMeeting Activity
                    namesList.add(R.string.schedule_meeting);
                    imgList.add(R.drawable.ic_nav_online_meeting);
                } else if (obj.getMAPID() == 59 && obj.getApplicable() == 1) {
                    //PracticeQuiz Activity
                    namesList.add(R.string.practice_quiz);
                    imgList.add(R.drawable.ic_nav_quiz);
                } else if (obj.getMAPID() == 60 && obj.getApplicable() == 1) {
                    //QuizPerformanceReview Activity
                    namesList.add(R.string.quiz_performance_review);
                    imgList.add(R.drawable.ic_nav_qualitative_assessment);
                }
            }
            // A second pass adds MAPID 47 so that its row is always last whatever its place in the
            // stored list, for example after 23, 24 and 33 even if 47 was stored first. That last
            // slot is the one the separator logic moves down by one row.
            for (NavigationItemsModel obj : navigationItemsList) {
                if (obj.getMAPID() == 47 && obj.getApplicable() == 1) {

                    //Change Pass
                    namesList.add(R.string.change_pass);
                    imgList.add(R.drawable.ic_nav_change_password);
                }
            }
        }
        // Full refresh, because both lists may have grown by any number of rows.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the full menu row with its four views; any other type inflates the plain
        // line layout, whose holder has no fields.
        if (viewType == CONTENT_LAYOUT) {
            View rootView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_custom_navigation_items, parent, false);
            return new ContentViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(context)
                    .inflate(R.layout.view_line_layout_navigationdrawer, parent, false);
            return new ViewSeparatorViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For other user types the row at imgList.size() - 1 is the separator and is skipped,
        // since it is not a ContentViewHolder. Example: with 5 entries the adapter has 6 rows;
        // rows 0 to 3 show entries 0 to 3, row 4 is the line, and row 5 shows entry 4.
        if (position != (imgList.size() - 1) || userTypeId == 16) {
            // The animated badge is loaded on every bind. Its visibility is set below, so a
            // recycled holder never keeps a stale state.
            RequestBuilder<GifDrawable> gifRequest = Glide.with(context)
                    .asGif()
                    .load(R.raw.new_gif);
            gifRequest.into(((ContentViewHolder) holder).newActivityImg);
            // Only the extra last row equals imgList.size(); it takes its icon and name from the
            // previous index because the separator pushed it down one row.
            if (position != imgList.size()) {
                ((ContentViewHolder) holder).imgNavItem.setImageResource(imgList.get(position));
                ((ContentViewHolder) holder).nameNavItem.setText(context.getString(namesList.get(position)));
            } else {
                ((ContentViewHolder) holder).imgNavItem.setImageResource(imgList.get(position - 1));
                ((ContentViewHolder) holder).nameNavItem.setText(context.getString(namesList.get(position - 1)));
            }
            //New Activity
            if (navigationItemsList == null) {
                ((ContentViewHolder) holder).newActivityImg.setVisibility(View.GONE);
            } else if (position == 0) {//first Item
                // The first row reads the flag of stored entry 0. A null isNew counts as not new.
                if (navigationItemsList.get(position).getIsNew() != null && navigationItemsList.get(position).getIsNew() == 1) {
                    ((ContentViewHolder) holder).newActivityImg.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).newActivityImg.setVisibility(View.GONE);
                }

            } else if (position != imgList.size()) {
                // Reads the stored entry at the same index as the row. This matches the row only
                // when every stored entry before it produced a row, since skipped entries are not
                // removed from navigationItemsList.
                if (navigationItemsList.get(position).getIsNew() != null && navigationItemsList.get(position).getIsNew() == 1) {
                    ((ContentViewHolder) holder).newActivityImg.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).newActivityImg.setVisibility(View.GONE);
                }

            } else {
                // Same one-row shift as the name and icon of the last row: row 5 reads stored
                // entry 4.
                if (navigationItemsList.get(position - 1).getIsNew() != null && navigationItemsList.get(position - 1).getIsNew() == 1) {
                    ((ContentViewHolder) holder).newActivityImg.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).newActivityImg.setVisibility(View.GONE);
                }
            }
            //New Activity
            if (((ContentViewHolder) holder).nameNavItem.getText().equals(selectedItemName)) {
                ((ContentViewHolder) holder).nameNavItem
                        .setTextColor(context.getResources().getColor(R.color.colorblue));
                ((ContentViewHolder) holder).imgNavItem.getDrawable().mutate()
                        .setColorFilter(context.getResources().getColor(R.color.colorblue), PorterDuff.Mode.SRC_IN);
                ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder) holder).nameNavItem
                        .setTextColor(context.getResources().getColor(R.color.primary_txt_color));
            }
            // This runs after the highlight step above, which tints the selected row's text and
            // icon blue. The icon is tinted through mutate() so other users of that drawable stay
            // untinted, and the count badge is hidden. Because this block comes later, a
            // highlighted Notifications or Exams row with a nonzero count shows its badge again.
            // Rows with any other name always hide the count badge.
            if ((((ContentViewHolder) holder).nameNavItem.getText().equals(context.getString(R.string.notifications))) ||
                    (((ContentViewHolder) holder).nameNavItem.getText().equals(context.getString(R.string.message))) ||
                    (((ContentViewHolder) holder).nameNavItem.getText().equals(context.getString(R.string.exams))))
            {
                if (((ContentViewHolder) holder).nameNavItem.getText().equals(context.getString(R.string.notifications))) {

                    // A count of 0 hides the badge; any other value, negative included, is shown
                    // as text.
                    if(noticeCount == 0)
                        ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.GONE);
                    else {
                        ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.VISIBLE);
                        ((ContentViewHolder) holder).newNotificationCount.setText(String.valueOf(noticeCount));
                    }
                }
                if (((ContentViewHolder) holder).nameNavItem.getText().equals(context.getString(R.string.message))) {
                    // Message badge shows the sum of the two message counters. Example: "I1" = 2
                    // and "I2" = 3 shows "5"; both 0 hides it.
                    if((messageCount + unreadMessageCount) == 0)
                        ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.GONE);
                    else {
                        ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.VISIBLE);
                        ((ContentViewHolder) holder).newNotificationCount.setText(String.valueOf((messageCount + unreadMessageCount)));
                    }
                }
                if (((ContentViewHolder) holder).nameNavItem.getText().equals(context.getString(R.string.exams))) {
                    // Exams badge follows "I6". Clicking the row clears the stored value but not
                    // this field, so it stays until the adapter is rebuilt.
                    if(examCount == 0)
                        ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.GONE);
                    else {
                        ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.VISIBLE);
                        ((ContentViewHolder) holder).newNotificationCount.setText(String.valueOf(examCount));
                    }
                }
            } else {
                ((ContentViewHolder) holder).newNotificationCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // User type 16 has no separator, so rows map one to one to list entries.
        if (userTypeId == 16)
            return imgList.size();
        else
            return imgList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The separator gets the view type just before the final entry. With an empty list, size()
        // - 1 is -1, which matches no row.
        int viewType;
        if (userTypeId == 16) {
            viewType = CONTENT_LAYOUT;
        } else {
            // Example: with 5 entries, only row 4 gets type 1; rows 0 to 3 and row 5 get
            // CONTENT_LAYOUT.
            if (position != (imgList.size() - 1))
                viewType = CONTENT_LAYOUT;
            else
                viewType = 1;
        }
        return viewType;
    }

    /**
     * Holder for the line layout. It has no fields, and binding skips it.
     */
    public class ViewSeparatorViewHolder extends RecyclerView.ViewHolder {
        ViewSeparatorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-static inner class, so the click handler can reach context, editor, the counters and
     * closeDrawer of the adapter.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView imgNavItem;
        ImageView newActivityImg;
        TextView nameNavItem;
        TextView newNotificationCount;
        ContentViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in list_item_custom_navigation_items, or the fields are null
            // and binding fails on first use.
            imgNavItem = itemView.findViewById(R.id.activity_img_list_navigation_item);
            newActivityImg = itemView.findViewById(R.id.new_activity_img_list_navigation_item);
            nameNavItem = itemView.findViewById(R.id.activity_name_list_navigation_item);
            newNotificationCount = itemView.findViewById(R.id.new_notification_count_list_navigation_item);
            // Routes on the shown text, not the position, so the separator shift does not affect
            // the destination. Each name goes through context.getString and is compared in order,
            // and the first match wins. Text that matches no branch does nothing, not even closing
            // the drawer.
            itemView.setOnClickListener(v -> {
                // Home is the only destination started without the position extra.
                if (nameNavItem.getText().equals(context.getString(R.string.home))) {
                    // The drawer close is only posted here, so it runs after startActivity has
                    // been issued.
                    closeDrawer();
                    // The same Home text opens a different dashboard for user type 16.
                    if (userTypeId == 16) {
                        context.startActivity(new Intent(context, DriverDashboard.class));
                    } else {
                        context.startActivity(new Intent(context, MainPage.class));
                    }
                } else if (nameNavItem.getText().equals(context.getString(R.string.attendance))) {
                    closeDrawer();
                    Intent intent = new Intent(context, Attendance.class);
                    // Passes the adapter row, which counts the separator. Example: with 5 entries
                    // the last entry reports position 5, not its list index 4. getAdapterPosition
                    // returns RecyclerView.NO_POSITION (-1) if the holder is being laid out again.
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.classwork))) {
                    closeDrawer();
                    Intent intent = new Intent(context, ClassWork.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.daily_activities))) {
                    closeDrawer();
                    Intent intent = new Intent(context, DailyActivities.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.discipline))) {
                    closeDrawer();
                    Intent intent = new Intent(context, Discipline.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.exams))) {
                    closeDrawer();
                    // Clears the stored exam counter only when the cached value is nonzero.
                    // apply() writes in the background, and the cached examCount and its badge are
                    // left as they are.
                    if(examCount!=0) {
                        editor.putInt("I6",0);
                        editor.apply();
                    }
                    Intent intent = new Intent(context, Exams.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.gallery))) {
                    closeDrawer();
                    Intent intent = new Intent(context, Gallery.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.homework))) {
                    closeDrawer();
                    Intent intent = new Intent(context, HomeWork.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.incident_reporting))) {
                    closeDrawer();
                    Intent intent = new Intent(context, IncidentReporting.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.leave))) {
                    // Both the fixed user type 16 menu and the MAPID 33 entry use this text, so
                    // both open the same Leave screen.
                    closeDrawer();
                    Intent intent = new Intent(context, Leave.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.library))) {
                    closeDrawer();
                    Intent intent = new Intent(context, Library.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.mail))) {
                    closeDrawer();
                    Intent intent = new Intent(context, SendMail.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.marks))) {
                    closeDrawer();
                    // The marks row opens a verification screen first, not the marks screen named
                    // by the MAPID comment above.
                    Intent intent = new Intent(context, LoginVerificationMarks.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.grade_cs))) {
                    closeDrawer();
                    Intent intent = new Intent(context, MarksCS.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.notifications))) {
                    closeDrawer();
                    // Same reset rule as exams, for key "I3" and noticeCount.
                    if(noticeCount!=0) {
                        editor.putInt("I3",0);
                        editor.apply();
                    }
                    Intent intent = new Intent(context, Notification.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.qualitative_assessment))) {
                    closeDrawer();
                    Intent intent = new Intent(context, QualitativeAssessment.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.remarks))) {
                    closeDrawer();
                    Intent intent = new Intent(context, TeacherRemarks.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.my_attendance))) {
                    closeDrawer();
                    Intent intent = new Intent(context, MyAttendance.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.sms))) {
                    closeDrawer();
                    Intent intent = new Intent(context, SMS.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.time_table))) {
                    closeDrawer();
                    Intent intent = new Intent(context, TimeTable.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.transport))) {
                    closeDrawer();
                    Intent intent = new Intent(context, Transport.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.change_password))) {
                    // Matched against R.string.change_password, which is a separate resource from
                    // R.string.change_pass used when building the row.
                    closeDrawer();
                    Intent intent = new Intent(context, ChangePassword.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.bus_route))) {
                    // This and the next two branches are reached from the fixed menu of user type
                    // 16 only.
                    closeDrawer();
                    Intent intent = new Intent(context, BusRoute.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.calendar))) {
                    closeDrawer();
                    Intent intent = new Intent(context, CalendarActivity.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.transport_attendance))) {
                    closeDrawer();
                    Intent intent = new Intent(context, TransportAttendance.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.mark_attendance))) {
                    // This and the following branches serve rows built only from stored MAPIDs 36
                    // to 60.
                    closeDrawer();
                    Intent intent = new Intent(context, MarkAttendance.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.online_attendance))) {
                    closeDrawer();
                    Intent intent = new Intent(context, OnlineAttendance.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.save_online_attendance))) {
                    closeDrawer();
                    Intent intent = new Intent(context, SaveOnlineAttendance.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.online_meeting))) {
                    closeDrawer();
                    Intent intent = new Intent(context, OnlineMeeting.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.schedule_meeting))) {
                    closeDrawer();
                    Intent intent = new Intent(context, ScheduleMeeting.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.online_home_work))) {
                    closeDrawer();
                    // The online_home_work text, added for MAPID 56, opens OnlineAssignment; the
                    // next branch opens its review screen for MAPID 55.
                    Intent intent = new Intent(context, OnlineAssignment.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.review_online_assignment))) {
                    closeDrawer();
                    Intent intent = new Intent(context, OnlineAssignmentReview.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.practice_quiz))) {
                    closeDrawer();
                    Intent intent = new Intent(context, PracticeQuiz.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                } else if (nameNavItem.getText().equals(context.getString(R.string.quiz_performance_review))) {
                    closeDrawer();
                    Intent intent = new Intent(context, QuizPerformanceReview.class);
                    intent.putExtra("SELECTED_NAVIGATION_ITEM_POS", getAdapterPosition());
                    context.startActivity(intent);
                }

            });
        }
    }

    /**
     * Closes the start-side drawer after 300 ms on the drawer's message queue, so the close runs
     * after the click has returned. The isDrawerOpen check makes it do nothing if the drawer was
     * already closed in that time.
     */
    private void closeDrawer() {
        drawer.postDelayed(() -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        }, 300);
    }

}
