package mivemex.innova.com.teacher_reg.ui.utils;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentHome;

/**
 * Hands out the builders of the home screen's fifteen menu buttons, one per call, in the order of
 * FragmentHome.onBoomButtonItemClicked, each with the icon its screen has in the navigation drawer.
 */
public class BuilderManager {

    private static final int[] imageResources = {
            R.drawable.ic_nav_time_table,
            R.drawable.ic_nav_attendance,
            R.drawable.ic_nav_hw,
            R.drawable.ic_nav_classwork,
            R.drawable.ic_nav_daily_act,
            R.drawable.ic_nav_exam,
            R.drawable.ic_nav_remarks,
            R.drawable.ic_nav_marks,
            R.drawable.ic_nav_online_meeting,
            R.drawable.ic_nav_notifications,
            R.drawable.ic_nav_gallery,
            R.drawable.ic_nav_send_mail,
            R.drawable.ic_nav_mark_attendance,
            R.drawable.ic_nav_transport,
            R.drawable.ic_nav_leave
    };

    private static final String[] texts = {
            "Time Table", "Attendance", "Homework", "Classwork", "Daily Activities", "Exams",
            "Remarks", "Marks", "Online Meeting", "Notifications", "Gallery", "Mail",
            "Mark Attendance", "Transport", "Leave"
    };

    private static int buttonIndex = 0;

    /**
     * Each call gives the next button, starting again from the first after the fifteenth, so every
     * menu that adds fifteen builders gets them in the same order. A tap opens that button's screen.
     */
    public static TextOutsideCircleButton.Builder getTextOutsideCircleButtonBuilder() {
        final int index = buttonIndex;
        buttonIndex = (buttonIndex + 1) % imageResources.length;
        return new TextOutsideCircleButton.Builder()
                .normalImageRes(imageResources[index])
                .normalText(texts[index])
                .listener(i -> FragmentHome.onBoomButtonItemClicked(index));
    }
}
