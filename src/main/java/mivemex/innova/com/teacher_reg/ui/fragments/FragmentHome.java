/*
 * Builds a home screen around a boom menu of 15 text-outside-circle buttons laid out as a grid of
 * three columns and five rows, with a spacing chosen from the screen width. While the menu is
 * open, a frame layout in the same view is hidden, and it is shown again when the menu starts to
 * hide. The menu, the hosting activity and the width are kept in static fields, so other code can
 * open the menu and launch a screen by button index without holding the fragment. Both of those
 * static entry points read fields that only onCreateView assigns, so they must run after the view
 * has been created. The button index maps to one of fifteen activities in a fixed order.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Util;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ui.Attendance;
import mivemex.innova.com.teacher_reg.ui.ClassWork;
import mivemex.innova.com.teacher_reg.ui.DailyActivities;
import mivemex.innova.com.teacher_reg.ui.Exams;
import mivemex.innova.com.teacher_reg.ui.Gallery;
import mivemex.innova.com.teacher_reg.ui.HomeWork;
import mivemex.innova.com.teacher_reg.ui.Leave;
import mivemex.innova.com.teacher_reg.ui.MarkAttendance;
import mivemex.innova.com.teacher_reg.ui.LoginVerificationMarks;
import mivemex.innova.com.teacher_reg.ui.Notification;
import mivemex.innova.com.teacher_reg.ui.OnlineMeeting;
import mivemex.innova.com.teacher_reg.ui.SendMail;
import mivemex.innova.com.teacher_reg.ui.TeacherRemarks;
import mivemex.innova.com.teacher_reg.ui.TimeTable;
import mivemex.innova.com.teacher_reg.ui.Transport;
import mivemex.innova.com.teacher_reg.ui.utils.BuilderManager;

import java.util.Objects;

public class FragmentHome extends Fragment {

    /**
     * Shared menu instance, assigned only in onCreateView; boomBMB dereferences it directly, so it
     * must be set before that call.
     */
    public static BoomMenuButton bmb;
    /**
     * Activity captured at view creation and used as the launching context by
     * onBoomButtonItemClicked; it stays null until onCreateView has run.
     */
    private static Activity parent;
    /**
     * Window width in pixels from the default display; it selects which of the three position
     * grids is added below.
     */
    public static Integer width;

    /**
     * Plain factory with no arguments; the fragment reads nothing from a bundle.
     */
    public static FragmentHome newInstance(){
        return new FragmentHome();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout must contain both the menu (R.id.bmb) and the frame layout that the
        // listener toggles.
        View view = inflater.inflate(R.layout.activity_button_animation,container, false);

        parent = getActivity();

        bmb = view.findViewById(R.id.bmb);
        bmb.setShadowColor(view.getResources().getColor(R.color.mordern_button_color));
        // requireNonNull throws at once if the fragment is not attached to an activity, rather
        // than failing later on getWindowManager.
        width = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getWidth();
        // Fifteen builders, matching the fifteen button positions, the fifteen piece positions
        // added below and the cases 0 to 14 in onBoomButtonItemClicked; changing one count means
        // changing all four.
        for (int i = 0; i < 15; i++)
            bmb.addBuilder(BuilderManager.getTextOutsideCircleButtonBuilder());

        // Declared final so the anonymous listener below can capture it.
        final FrameLayout bmbFrameLayout = view.findViewById(R.id.frame_layout_button_animation);

        // Only the two "will" callbacks do work, swapping the frame layout's visibility; onClicked
        // is empty, so this listener starts no screen itself.
        bmb.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
            }

            @Override
            public void onBackgroundClick() {
            }

            @Override
            public void onBoomWillHide() {
                // VISIBLE as soon as hiding begins, so the frame layout reappears while the
                // buttons animate back.
                bmbFrameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBoomWillShow() {
                // INVISIBLE rather than GONE keeps the frame layout's space in the parent layout
                // while the menu is open.
                bmbFrameLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBoomDidHide() {
            }

            @Override
            public void onBoomDidShow() {
            }
        });

        // Button grid positions depend on the screen width
        if (width < 600) {
            // Points are added row by row, three per row, with columns at x = -150, 0 and 150 and
            // rows 100 apart from y = -160 to 240; for example a width of 480 takes this branch,
            // and the fifth point added is (0, -60), the middle of the second row.
            bmb.getCustomButtonPlacePositions().add(new PointF(-150.0F, -160.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, -160.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(150.0F, -160.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-150.0F, -60.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, -60.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(150.0F, -60.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-150.0F, 40.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 40.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(150.0F, 40.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-150.0F, 140.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 140.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(150.0F, 140.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-150.0F, 240.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 240.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(150.0F, 240.0F));
        } else if (width < 1000) {
            // Widths from 600 to 999, for example 720, use columns at -220, 0 and 220 and rows 150
            // apart, centred on y = 0 from -300 to 300.
            bmb.getCustomButtonPlacePositions().add(new PointF(-220.0F, -300.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, -300.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(220.0F, -300.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-220.0F, -150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, -150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(220.0F, -150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-220.0F, 0.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 0.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(220.0F, 0.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-220.0F, 150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(220.0F, 150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-220.0F, 300.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 300.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(220.0F, 300.0F));
        } else {
            // Widths of 1000 or more use columns at -300, 0 and 300 and rows 250 apart from y =
            // -400 to 600, so this grid reaches further below the centre than above it.
            bmb.getCustomButtonPlacePositions().add(new PointF(-300.0F, -400.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, -400.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(300.0F, -400.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-300.0F, -150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, -150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(300.0F, -150.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-300.0F, 100.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 100.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(300.0F, 100.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-300.0F, 350.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 350.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(300.0F, 350.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(-300.0F, 600.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(0.0F, 600.0F));
            bmb.getCustomButtonPlacePositions().add(new PointF(300.0F, 600.0F));
        }

        // Fifteen piece positions, one per builder; the two forms used here both give a point at
        // the origin, so every piece is placed at the same spot.
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, 0));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, 0));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, 0));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, 0));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(0), Util.dp2px(0)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, 0));

        return view;
    }

    /**
     * Opens the menu; throws if onCreateView has not yet assigned bmb.
     */
    public static void boomBMB(){
        bmb.boom();
    }

    /**
     * Index i follows the order in which builders and grid points were added, row by row; for
     * example i = 4, the middle of the second row, opens DailyActivities. Values outside 0 to 14
     * match no case and do nothing, and parent must already be set.
     */
    public static void onBoomButtonItemClicked(int i){
        switch (i){
            case 0 : parent.startActivity(new Intent(parent, TimeTable.class)); break;
            case 1 : parent.startActivity(new Intent(parent, Attendance.class)); break;
            case 2 : parent.startActivity(new Intent(parent, HomeWork.class)); break;
            case 3 : parent.startActivity(new Intent(parent, ClassWork.class)); break;
            case 4 : parent.startActivity(new Intent(parent, DailyActivities.class)); break;
            case 5 : parent.startActivity(new Intent(parent, Exams.class)); break;
            case 6 : parent.startActivity(new Intent(parent, TeacherRemarks.class)); break;
            case 7 : parent.startActivity(new Intent(parent, LoginVerificationMarks.class)); break;
            case 8 : parent.startActivity(new Intent(parent, OnlineMeeting.class)); break;
            case 9 : parent.startActivity(new Intent(parent, Notification.class)); break;
            case 10 : parent.startActivity(new Intent(parent, Gallery.class)); break;
            case 11 : parent.startActivity(new Intent(parent, SendMail.class)); break;
            case 12 : parent.startActivity(new Intent(parent, MarkAttendance.class)); break;
            case 13 : parent.startActivity(new Intent(parent, Transport.class)); break;
            case 14 : parent.startActivity(new Intent(parent, Leave.class)); break;
        }
    }

}
