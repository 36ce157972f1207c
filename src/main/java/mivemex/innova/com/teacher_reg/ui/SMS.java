/*
 * Lets a teacher send a text alert to one class or one student. onCreate reads the signed-in
 * teacher's details from shared preferences and fills the navigation drawer header. Only when the
 * stored SMS flag is 1 does it wire up the type spinner, the name spinner, the character counter
 * and the send button; otherwise it hides the form and shows the no-data layout. Choosing a type
 * starts getClassList or getStudentList, whose callbacks append names after a placeholder already
 * in receiverNameList and push that list into the name spinner. The send button runs validateSend,
 * maps the chosen name position back into classList or studentList, and calls sendSMS, whose reply
 * resets the form on success.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.SendMailClassModel;
import mivemex.innova.com.teacher_reg.model.SendMailStudentModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is kept in fields because the spinner listeners, the send button and the Retrofit
 * callbacks all read and write the same selection and list values.
 */
public class SMS extends AppCompatActivity {

    /**
     * typeSpinner holds three fixed entries; receiverNameSpinner shows receiverNameList, whose
     * index 0 is a placeholder or a no-data message.
     */
    private FullSizePopupSpinner typeSpinner, receiverNameSpinner;
    /**
     * selectedType mirrors the text of the chosen type entry and decides which list, model and
     * spinner text the send path uses; userId and macId come from preferences and are passed with
     * every request.
     */
    private String selectedType, userId, macId;
    /**
     * The receiver fields are filled from the chosen model entry just before sendSMS; selectedName
     * is compared against placeholder text in validateSend.
     */
    private String selectedName = "", receiverId = "", receiverName = "", receiverMobileNumber = "", smsContent;
    /**
     * Name spinner position, which is one more than the matching index in classList or studentList
     * because position 0 is the placeholder.
     */
    private Integer namePos;
    /**
     * Shared between the type listener, which clears it and adds a placeholder, and the list
     * callbacks, which append names after that placeholder.
     */
    private List<String> receiverNameList = new ArrayList<>();
    /**
     * Replaced by the Gson result on each successful student load, so entry i lines up with name
     * spinner position i + 1.
     */
    private List<SendMailStudentModel> studentList = new ArrayList<>();
    /**
     * Replaced by the Gson result on each successful class load, with the same i + 1 offset
     * against the spinner.
     */
    private List<SendMailClassModel> classList = new ArrayList<>();
    /**
     * Shown when a request starts and hidden in every callback branch, including failures and
     * parse errors.
     */
    private ProgressBar progress_sms;
    private EditText messageEt;
    private TextView remainingMessageCharacter;



    /**
     * Builds the drawer and header first, then sets up the sending form only if the teacher's SMS
     * flag allows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        final TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.send_alerts);

        setSupportActionBar(toolbar);

        final ImageButton sendImgButton = findViewById(R.id.send_img_btn_sms);
        final ScrollView scrollView = findViewById(R.id.scroll_view_sms);
        typeSpinner = findViewById(R.id.type_spinner_sms);
        receiverNameSpinner = findViewById(R.id.receiver_name_spinner_sms);
        LinearLayout noDataLayout = findViewById(R.id.linear_no_data_sms);
        progress_sms = findViewById(R.id.progressbar_sms);
        messageEt = findViewById(R.id.message_et_sms);
        remainingMessageCharacter = findViewById(R.id.remaining_char_sms);

        final DrawerLayout drawerLayout = findViewById(R.id.sms_drawerlayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hide the keyboard when the navigation drawer opens
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Every value here has a null or 0 default, so a missing key leaves userId, macId or the
        // names null.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        userId = pref.getString("UserID", null);
        macId = pref.getString("MACid", null);
        String schoolMasterId = pref.getString("SchoolMasterId", null);
        String photoLink = pref.getString("Photo", null);
        String userName = pref.getString("TeacherName", null);
        String schoolName = pref.getString("SchoolFullName", null);
        String logoLink = pref.getString("SchoolLogoUrl", null);
        // A value of 1 enables the sending form; any other value, including the default 0, takes
        // the else branch at the end of onCreate.
        int sms = pref.getInt("TeacherSMS", 0);

        ImageView userImage = findViewById(R.id.user_img_custom_nav);
        TextView userNameText = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameText = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogo = findViewById(R.id.schoollogo);

        userNameText.setText(userName);
        schoolNameText.setText(schoolName);

        RequestOptions options = new RequestOptions().circleCrop();

        Glide.with(SMS.this).load(logoLink)
                .apply(options)
                .into(schoolLogo);

        // A null or empty photo link falls back to the bundled default picture, still
        // circle-cropped.
        if (photoLink != null && !photoLink.equals("")) {
            Glide.with(SMS.this).load(photoLink)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImage);
        } else {
            Glide.with(SMS.this).load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImage);
        }

        // The drawer is closed before the profile opens, so it is not still open when the user
        // comes back.
        userImage.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
            }
            startActivity(new Intent(SMS.this, TeacherProfile.class));
        });

        RecyclerView navigationRv = findViewById(R.id.list_custom_navigation_drawer);
        navigationRv.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to 21 when the caller passed no position; it only scrolls the drawer list.
        int index = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 21);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.sms));
        navigationRv.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRv.scrollToPosition(index);

        // The offline check only warns; the form still loads, and later requests end in their
        // onFailure paths.
        if (!isConnectingToInternet()) {

            Toast.makeText(getApplicationContext(), "Check your internet connection and try again",
                    Toast.LENGTH_LONG).show();
        }

        if (sms == 1) {
            // Position 0 is a placeholder whose exact text validateSend rejects.
            String[] receiverTypes = {"Select type of user", "Class", "Student"};
            List<String> receiverTypeList = new ArrayList<>(Arrays.asList(receiverTypes));
            typeSpinner.setItems(receiverTypeList);

            typeSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {
                    selectedType = item;

                    // The switch matches on the entry text, so the strings in receiverTypes must
                    // equal these case labels exactly.
                    switch (selectedType) {
                        case "Class":
                            // The list is emptied before the request so the callback appends to a
                            // fresh list; position 0 is selected on the old spinner items, since
                            // new items only arrive when the reply does.
                            receiverNameList.clear();
                            receiverNameList.add("Select class name");
                            receiverNameSpinner.setSelectedItemPosition(0);

                            // The progress bar is shown right after the call is queued, and the
                            // callback hides it.
                            getClassList(userId, selectedType, macId);
                            messageEt.setVisibility(View.VISIBLE);
                            progress_sms.setVisibility(View.VISIBLE);
                            break;
                        case "Student":
                            receiverNameList.clear();
                            receiverNameList.add("Select student name");
                            receiverNameSpinner.setSelectedItemPosition(0);

                            // The same endpoint is used for students, with the type string telling
                            // the server which list to return.
                            getStudentList(userId, selectedType, macId);
                            messageEt.setVisibility(View.VISIBLE);
                            progress_sms.setVisibility(View.VISIBLE);
                            break;
                        // This covers the "Select type of user" placeholder. The name spinner is
                        // reset to a single entry and the message box is hidden until a real type
                        // is chosen, which shows it again.
                        default:
                            receiverNameList.clear();
                            receiverNameList.add("Select");
                            setNameListSpinnerData();

                            messageEt.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {
                }

                @Override
                public void isSpinnerExpanded() {
                }
            });
            // Selecting the placeholder runs the default branch once at startup, so the name
            // spinner gets its single "Select" entry and the message box starts hidden.
            typeSpinner.setSelectedItemPosition(0);

            receiverNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {
                    // The text is what validateSend checks against placeholders, and the position
                    // is what the send button turns into a list index.
                    selectedName = item;
                    namePos = position;
                }

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {
                }

                @Override
                public void isSpinnerExpanded() {
                }
            });

            messageEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty box shows nothing instead of 400; for example, typing "hello" shows
                    // 400 - 5 = 395.
                    if (messageEt.getText().toString().equals("")) {
                        remainingMessageCharacter.setText("");
                    } else {
                        int maxLength = 400;
                        int remainingChar = maxLength - messageEt.getText().toString().length();
                        remainingMessageCharacter.setText(String.valueOf(remainingChar));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Nothing is sent unless validateSend passes, which also guarantees the matching list
            // is non-empty before it is indexed.
            sendImgButton.setOnClickListener(v -> {
                if (validateSend()) {
                    smsContent = messageEt.getText().toString();

                    // Position 0 of the name spinner is the placeholder entry
                    if ("Class".equals(selectedType)) {
                        // For example, namePos 3 reads classList.get(2), the third class returned
                        // by the server.
                        receiverId = classList.get(namePos - 1).getID();
                        receiverName = classList.get(namePos - 1).getClassSection();
                        // A class receiver has no single number, so an empty string is sent; the
                        // student branch sends the student's mobile number.
                        receiverMobileNumber = "";
                    } else {
                        receiverId = studentList.get(namePos - 1).getStudID();
                        receiverName = studentList.get(namePos - 1).getStudName();
                        receiverMobileNumber = studentList.get(namePos - 1).getMobileNo();
                    }

                    // The bar stays visible until one of the sendSMS callbacks hides it.
                    progress_sms.setVisibility(View.VISIBLE);
                    sendSMS(userId, selectedType, schoolMasterId, userName, receiverId, receiverName, receiverMobileNumber, smsContent, macId);
                }
            });

        } else {
            // With SMS sending disabled, the whole form and the send button are hidden in favour
            // of the no-data layout.
            sendImgButton.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown as a toast; true means a
     * real type, a real name backed by a non-empty list, and a non-empty message.
     */
    public boolean validateSend() {

        boolean isValid = true;

        // selectedType is set only by the type listener, which setSelectedItemPosition(0) fires
        // once the screen opens.
        if (selectedType.equals("Select type of user")) {
            Toast.makeText(SMS.this, "Please Select type of user!", Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (selectedType.equals("Class") && (selectedName.equals("Select class name") || selectedName.equals("") || classList.isEmpty())) {
            Toast.makeText(SMS.this, "Please Select Class name", Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (selectedType.equals("Student") && (selectedName.equals("Select student name") || selectedName.equals("") || studentList.isEmpty())) {
            Toast.makeText(SMS.this, "Please Select Student name", Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (messageEt.getText().toString().equals("")) {
            Toast.makeText(SMS.this, "Message is empty", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Returns false when the connectivity service is unavailable, when there is no active network,
     * or when that network is not connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * receiverType is captured by the callback and compared with the current selection, so a late
     * reply cannot overwrite another type's names.
     */
    private void getClassList(String userId, String receiverType, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMailReceiverType(userId, receiverType, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A reply for a type that is no longer selected is ignored.
                if (!receiverType.equals(selectedType)) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The body is plain text: JSON inside a SOAP string element, or a marker line
                    // when there is no data.
                    String ResponseString = response.body();

                    // Strip the SOAP string wrapper around the JSON payload
                    ResponseString = ResponseString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    ResponseString = ResponseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    ResponseString = ResponseString.replace("</string>", "");

                    Gson gson = new Gson();
                    // Cleared before parsing, so classList stays empty after a no-data reply or a
                    // parse error, and validateSend then rejects a class send.
                    classList.clear();

                    try {

                        // Hiding the bar before the branch means both the data path and the
                        // no-data path end with it hidden.
                        progress_sms.setVisibility(View.GONE);
                        // The server marks an empty result with this text after a line break
                        // instead of a JSON array. The spinner items are refreshed on this path,
                        // and selectedName is cleared so validateSend rejects a send.
                        if (ResponseString.contains("\r\nNO DATA")) {
                            receiverNameList.clear();
                            receiverNameList.add(getString(R.string.no_class_data_available));
                            setNameListSpinnerData();
                            selectedName = "";

                        } else {
                            // Gson builds a new list of class models, which replaces the field
                            // rather than filling the cleared one.
                            classList = gson.fromJson(ResponseString, new TypeToken<List<SendMailClassModel>>() {
                            }.getType());
                            // Names are appended after the placeholder the type listener added, so
                            // class i appears at spinner position i + 1.
                            for (int index = 0; index < classList.size(); index++) {
                                receiverNameList.add(classList.get(index).getClassSection());
                            }
                            setNameListSpinnerData();
                        }

                    } catch (JsonSyntaxException e) {
                        // Malformed JSON leaves the name spinner showing only the placeholder,
                        // because setNameListSpinnerData is never reached.
                        progress_sms.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success HTTP status only hides the bar and leaves the spinner as it
                    // was.
                    progress_sms.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On a network failure the spinner keeps only the placeholder.
                progress_sms.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same steps as getClassList, but parses student models and lists student names.
     */
    private void getStudentList(String userId, String receiverType, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMailReceiverType(userId, receiverType, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A reply for a type that is no longer selected is ignored.
                if (!receiverType.equals(selectedType)) {
                    return;
                }
                if (response.isSuccessful()) {
                    String ResponseString = response.body();

                    ResponseString = ResponseString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    ResponseString = ResponseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    ResponseString = ResponseString.replace("</string>", "");

                    Gson gson = new Gson();
                    // Emptied first so that a no-data reply or a parse error leaves nothing for
                    // the send button to index.
                    studentList.clear();

                    try {
                        progress_sms.setVisibility(View.GONE);
                        // Same no-data marker as the class path; the message is replaced and
                        // selectedName is cleared so a send is refused.
                        if (ResponseString.contains("\r\nNO DATA")) {
                            receiverNameList.clear();
                            receiverNameList.add(getString(R.string.no_student_data_available));
                            setNameListSpinnerData();
                            selectedName = "";

                        } else {
                            // Each model supplies the id, name and mobile number the send button
                            // reads later.
                            studentList = gson.fromJson(ResponseString, new TypeToken<List<SendMailStudentModel>>() {
                            }.getType());
                            for (int i = 0; i < studentList.size(); i++) {
                                // Student i goes to spinner position i + 1, matching the namePos -
                                // 1 lookup on send.
                                receiverNameList.add(studentList.get(i).getStudName());
                            }
                            setNameListSpinnerData();
                        }
                    } catch (JsonSyntaxException e) {
                        // A parse error leaves only the placeholder in the spinner.
                        progress_sms.setVisibility(View.GONE);
                    }
                } else {
                    progress_sms.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progress_sms.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The same list object is handed over each time, so callers change receiverNameList first and
     * then call this to refresh the spinner.
     */
    private void setNameListSpinnerData() {
        receiverNameSpinner.setItems(receiverNameList);
    }

    /**
     * Posts the message, then reads the wrapped text reply and shows one of three outcomes.
     */
    private void sendSMS(String userId, String receiverType, String masterId, String userName,
                         String receiverId, String receiverName, String receiverNumber, String content, String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.sendSMS(userId, receiverType, masterId, userName, receiverId, receiverName, receiverNumber, content, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()) {
                    String responseString = response.body();

                    responseString = responseString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    responseString = responseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    responseString = responseString.replace("</string>", "");

                    // On success the type spinner is reset to position 0, which runs the default
                    // branch, resets the names and hides the message box; clearing the text also
                    // blanks the counter.
                    if (responseString.contains("\r\nSuccess")) {
                        progress_sms.setVisibility(View.GONE);
                        Toast.makeText(SMS.this, "SMS sent successfully", Toast.LENGTH_SHORT).show();
                        typeSpinner.setSelectedItemPosition(0);
                        receiverNameSpinner.setSelectedItemPosition(0);
                        messageEt.setText("");
                    } else if (responseString.contains("\r\nNosmsbal")) {
                        progress_sms.setVisibility(View.GONE);
                        Toast.makeText(SMS.this, "No SMS balance. Cannot send SMS", Toast.LENGTH_SHORT).show();
                    } else {
                        progress_sms.setVisibility(View.GONE);
                        Toast.makeText(SMS.this, "Something went wrong. SMS not sent", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success HTTP status is reported with the same generic failure message.
                    progress_sms.setVisibility(View.GONE);
                    Toast.makeText(SMS.this, "Something went wrong. SMS not sent", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network or conversion failure also keeps the form filled in.
                progress_sms.setVisibility(View.GONE);
                Toast.makeText(SMS.this, "Something went wrong. SMS not sent", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
