/*
 * Asks the teacher to re-enter the current password and, when it matches the one saved in shared
 * preferences, opens a dialog fragment for setting a new one. onCreate sets up a navigation
 * drawer, fills the drawer header and page avatar from saved profile values, and clears the field
 * error whenever the input changes. The confirm button first checks for an active network and only
 * then calls validate. The stored password is read once in onCreate into a field that validate
 * later compares against, so validate depends on onCreate having run.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentChangePassword;

import java.util.Objects;

public class ChangePassword extends AppCompatActivity {

    private TextInputEditText oldPasswordTIET;

    private TextInputLayout oldPasswordTIL;

    /**
     * Replaced in onCreate by the saved "Password" value, which is null when that key was never
     * stored; validate gives no feedback at all in that case.
     */
    private String oldPassword = "";

    private DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView navTitle = findViewById(R.id.toolbar_title);
        navTitle.setText(R.string.change_password);
        Button confirmOldPasswordButton = findViewById(R.id.confirm_old_password_btn_change_password);
        drawerLayout = findViewById(R.id.changepass_drawerlayout);
        // The anonymous toggle subclass hides the soft keyboard whenever the drawer opens, so a
        // keyboard left up from typing the password is closed as the drawer slides in.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().
                        getSystemService(INPUT_METHOD_SERVICE);

                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state
        // after the toggle is registered as a listener.
        actionBarDrawerToggle.syncState();

        // Every key read here falls back to null when absent, so the header text views and Glide
        // loads below may receive null.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        oldPassword = pref.getString("Password", null);
        String userPhotoUrl = pref.getString("Photo", null);
        String userName = pref.getString("TeacherName", null);
        String schoolFullName = pref.getString("SchoolFullName", null);
        String schoolLogo = pref.getString("SchoolLogoUrl", null);

        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        // Closes an open drawer before starting the profile screen, so the drawer is not still
        // open when the user navigates back here.
        userImg.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }

            Intent userProfileIntent = new Intent(this, TeacherProfile.class);
            startActivity(userProfileIntent);
        });

        ImageView userImgChangePassword = findViewById(R.id.user_img_change_password);
        TextView navUserName = findViewById(R.id.user_name_custom_nav);
        TextView navSchoolFullName = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoNav = findViewById(R.id.schoollogo);

        navUserName.setText(userName);
        navSchoolFullName.setText(schoolFullName);

        Glide.with(ChangePassword.this)
                .load(schoolLogo)
                .apply(new RequestOptions()
                        .circleCrop())
                .into(schoolLogoNav);

        navUserName.setText(userName);
        navSchoolFullName.setText(schoolFullName);

        // A missing or empty photo URL loads the bundled default picture into both the drawer
        // avatar and the page avatar; otherwise both load the same URL, circle-cropped.
        if (userPhotoUrl == null || userPhotoUrl.equals("")) {

            Glide.with(ChangePassword.this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImg);

            Glide.with(ChangePassword.this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImgChangePassword);
        } else {

            Glide.with(ChangePassword.this)
                    .load(userPhotoUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImg);

            Glide.with(ChangePassword.this)
                    .load(userPhotoUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImgChangePassword);
        }

        RecyclerView navigationItemsRV = findViewById(R.id.list_custom_navigation_drawer);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        navigationItemsRV.setLayoutManager(manager);
        // Falls back to position 24 when the launching intent carries no extra; the scroll happens
        // only after setNavigationItems has filled the adapter, so the position refers to a
        // populated list.
        int selected_navigation_item_pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 24);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.change_password));
        navigationItemsRV.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationItemsRV.scrollToPosition(selected_navigation_item_pos);

        oldPasswordTIET = findViewById(R.id.old_password_change_password);
        oldPasswordTIL = findViewById(R.id.txt_ip_layout_change_password);

        oldPasswordTIET.setTypeface(ResourcesCompat.getFont(this, R.font.trebuc));
        oldPasswordTIET.setTransformationMethod(new PasswordTransformationMethod());

        // Any edit clears the error and disables the error area, so an "Incorrect password" or
        // required-field message disappears as soon as the user starts correcting the input.
        oldPasswordTIET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oldPasswordTIL.setError(null);
                oldPasswordTIL.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Without an active connection a toast is shown and validate is skipped entirely, so no
        // error or dialog appears on the field.
        confirmOldPasswordButton.setOnClickListener(view -> {
            if (!isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            } else {
                validate();
            }
        });
    }

    /**
     * Returns true only when a ConnectivityManager is available and it reports an active network
     * that is connected; a missing manager or no active network both yield false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Objects.requireNonNull(getApplicationContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;

        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
        }
        return info != null && info.isConnected();
    }

    /**
     * Empty input sets the required-field error. Otherwise, when a password is stored, the exact,
     * case-sensitive comparison decides the outcome: for example, stored "abc" with input "abd"
     * shows "Incorrect password", while input "abc" opens the change-password dialog.
     */
    public void validate() {

        // Clears any earlier error first, so each press shows only the result of the current
        // check.
        oldPasswordTIL.setError(null);
        String oldPasswordInput = oldPasswordTIET.getText().toString();

        if (TextUtils.isEmpty(oldPasswordInput)) {
            oldPasswordTIL.setError(getString(R.string.error_field_required));
        } else {
            if (oldPassword != null) {
                if (!(oldPassword.equals(oldPasswordInput))) {
                    oldPasswordTIL.setError("Incorrect password");
                } else {
                    FragmentChangePassword fragmentChangePassword = new FragmentChangePassword();
                    // Shows the dialog through a new fragment transaction under the tag
                    // "FRAGMENT_CHANGE_PASSWORD"; a second press while it is open adds another
                    // instance, since nothing here checks for an existing tag.
                    fragmentChangePassword.show(getSupportFragmentManager().beginTransaction(), "FRAGMENT_CHANGE_PASSWORD");
                }
            }
        }
    }
}
