package mivemex.innova.com.teacher_reg.ui.utils;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentHome;

/**
 * Hands out the builders of the home screen's fifteen menu buttons, one per call, in the order of
 * FragmentHome.onBoomButtonItemClicked, each with the icon and label its screen has in the navigation drawer.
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

    private static final int[] textResources = {
            R.string.time_table, R.string.attendance, R.string.homework, R.string.classwork,
            R.string.daily_activities, R.string.exams, R.string.remarks, R.string.marks, R.string.online_meeting,
            R.string.notifications, R.string.gallery, R.string.mail, R.string.mark_attendance, R.string.transport,
            R.string.leave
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
                .normalTextRes(textResources[index])
                .listener(i -> FragmentHome.onBoomButtonItemClicked(index));
    }
}
