/*
 * Shows a branded splash screen, then after five seconds routes the user by what is saved in
 * shared preferences. A full saved login is checked against the server. A login without a MAC
 * string goes to the OTP screen if it falls within 15 minutes of the saved time, and anything else
 * goes to the login screen. While the splash waits, it also schedules background polling every 15
 * minutes, through AlarmManager below Android O and WorkManager from O on. A successful server
 * login writes the user's details back to the same preferences, subscribes to push topics, and
 * opens either the driver dashboard or the main page.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.User;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.AlertDialogOTP;
import mivemex.innova.com.teacher_reg.ui.MainPage;
import mivemex.innova.com.teacher_reg.ui.TeacherLogin;
import mivemex.innova.com.teacher_reg.ui.driverFiles.DriverDashboard;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

public class SplashScreen extends AppCompatActivity {

	/**
	 * Public and static, so the parsed login reply stays reachable after this activity finishes.
	 */
	public static User userModel;

	private String username;
	private String password;
	private String macAddress;

	/**
	 * Kept as fields so the subscription retry lambdas in saveDetails can reach them.
	 */
	private String sectionWiseTopicName = "", schoolWiseTopicName = "",
			studentWiseTopicName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
		username = preferences.getString("LoginUserName", null);
		password = preferences.getString("Password", null);
		macAddress = preferences.getString("MACid", null);

		// The saved hour is on a 12-hour clock with a separate AM or PM flag, and missing values
		// default to 0.
		int hour = preferences.getInt("CurrentHour", 0);
		int minute = preferences.getInt("CurrentMinute", 0);
		int amOrPm = preferences.getInt("AMOrPM", 0);
		String schoolName = preferences.getString("SchoolFullName", null);
		String photoUrl = preferences.getString("Photo", null);
		String logoUrl = preferences.getString("SchoolLogoUrl", null);

		TextView textView = findViewById(R.id.school_name_splash);

		if (schoolName == null || schoolName.equals("")) {
			textView.setText(R.string.app_name);
		} else {
			textView.setText(schoolName);
		}

		ImageView photo = findViewById(R.id.user_photo_splash);
		ImageView logo = findViewById(R.id.school_logo_splash);

		FrameLayout frameLayout = findViewById(R.id.user_photo_frame_layout_splash);

		if (photoUrl != null && !photoUrl.equals("")) {
			Glide.with(SplashScreen.this).load(photoUrl).apply(RequestOptions.circleCropTransform()).into(photo);
		} else {
			Glide.with(SplashScreen.this)
					.load(R.drawable.ic_default_profile_pic)
					.apply(RequestOptions.circleCropTransform())
					.into(photo);
		}

		if (logoUrl != null && !logoUrl.equals("")) {
			Glide.with(SplashScreen.this)
					.load(logoUrl)
					.apply(RequestOptions.circleCropTransform())
					.into(logo);
		} else {
			int images = getResources().getIdentifier("ic_education_plus_boy_logo", "drawable", getPackageName());

			Glide.with(SplashScreen.this)
					.load(getResources().getDrawable(images))
					.apply(RequestOptions.circleCropTransform())
					.into(logo);
		}

		// The photo frame is shown only when a login name has been saved.
		if (username!=null) {
			frameLayout.setVisibility(View.VISIBLE);
		}

		// Runs once, 5000 ms after creation, on the main thread. Each branch starts the next
		// screen and finishes this one, except login, which leaves that to its callback.
		new Handler().postDelayed(() -> {
			if (username != null && password != null && macAddress != null) {
				login(username, password, macAddress);
			} else if (username != null && password != null && macAddress == null) {

				Calendar calendar=Calendar.getInstance();
				Calendar calendar1=Calendar.getInstance();

				// calendar1 keeps today's date but takes the saved hour, minute and AM or PM, then
				// moves 15 minutes on. For a saved 10:50 AM the limit is 11:05 AM, so a check at
				// 11:00 AM opens the OTP screen and one at 11:10 AM opens the login screen.
				calendar1.set(Calendar.HOUR,hour);
				calendar1.set(Calendar.MINUTE,minute);
				calendar1.set(Calendar.AM_PM,amOrPm);

				calendar1.add(Calendar.MINUTE,15);

				if (calendar.getTime().before(calendar1.getTime())  ) {
					startActivity(new Intent(SplashScreen.this, AlertDialogOTP.class));
					finish();
				} else {
					startActivity(new Intent(SplashScreen.this,TeacherLogin.class));
					finish();
				}

			} else {
				startActivity(new Intent(SplashScreen.this, TeacherLogin.class));
				finish();
			}

		}, 5000);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			Intent intent = new Intent(this, AlarmReceiverClass.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Repeats every 15 * 60 * 1000 = 900,000 ms, matching the 15-minute worker period, and
			// wakes the device.
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					10L * 1000, 15 * 60 * 1000, pendingIntent);


		} else {

			Constraints constraints = new Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED).build();

			// The worker runs only with a network connection, and a retried run backs off
			// exponentially from 30 seconds.
			PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
					WorkManagerClass.class, 15, TimeUnit.MINUTES)
					.setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
							30000L,
							TimeUnit.MILLISECONDS)
					.setConstraints(constraints).build();

			WorkManager workManager = WorkManager.getInstance();
			// Unique work with KEEP leaves an already scheduled request in place, so opening the
			// app again does not restart the 15-minute schedule.
			workManager.enqueueUniquePeriodicWork("WORK_MANAGER",
					ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
		}

	}

	/**
	 * Asks the server to authenticate the saved credentials and MAC string. All routing happens in
	 * the callback, which Retrofit runs on the main thread.
	 */
	void login(String username, String pass, String macId) {
		retrofit2.Call<String> result = ApiClient.getClient()
				.create(ApiInterface.class)
				.getAuthenticationDetails(username, pass, macId);
		result.enqueue(new retrofit2.Callback<String>() {

			@Override
			public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {

				// An unsuccessful HTTP status or an empty body is handed to onFailure, so both end
				// on the login screen like a network error.
				if (response.isSuccessful()) {

					String responseBody = response.body();
					if (responseBody != null) {

						// Removes the XML wrapper and square brackets so the reply can be read as
						// one User object.
						String json = responseBody
								.replace(
										"<?xml version=\"1.0\" encoding=\"utf-8\"?>",
										"")
								.replace(
										"<string xmlns=\"http://tempuri.org/\">",
										"").replace("</string>", "").replace("[", "")
								.replace("]", "");
						Gson gson = new Gson();
						userModel = null;

						// A "NO DATA" reply goes to the login screen without any parsing.
						if (json.contains("NO DATA")) {
							Toast.makeText(SplashScreen.this,
									"Teacher data is not available",
									Toast.LENGTH_LONG).show();
							startActivity(new Intent(SplashScreen.this,
									TeacherLogin.class));

						} else {
							try {
								userModel = gson.fromJson(json, User.class);
								// The reply is accepted only if its message is "Success" and the
								// password it returns equals the one sent. Any other parsed result
								// shows an error and goes to the login screen.
								if (userModel != null && userModel.getMessage().equals("Success") && userModel.getPassword().equals(pass)) {
									// An app version above 21, the same number saveDetails appends
									// to the MAC string, shows the update dialog instead of
									// entering, and nothing is saved.
									if(userModel.getAppVersion() != null && userModel.getAppVersion() > 21)
									{
										MaterialDialog materialDialog = new MaterialDialog(SplashScreen.this);
										materialDialog.setTitle("Update").setMessage("A new update for the app is available in Play Store. Press update to go to Play Store.").setPositiveButton("Update", view -> {

											try{
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
												startActivity(intent);
											}catch (Exception e){
												Toast.makeText(SplashScreen.this,"Cannot access Play Store at the moment.. please goto Play Store and update the app.",Toast.LENGTH_LONG).show();
											}

										}).setNegativeButton("Exit", view -> {
											materialDialog.dismiss();
											// finishAffinity closes this activity and every
											// activity below it in the same task.
											finishAffinity();
										});
										materialDialog.show();
									}
									else {

										saveDetails();

										// User type 16 goes to the driver dashboard and gets no
										// ten-minute timer, and every other type goes to the main
										// page.
										if (userModel.getUserTypeID() != 16) {
											startActivity(new Intent(
													SplashScreen.this, MainPage.class));
											timerTask();

										} else {
											startActivity(new Intent(
													SplashScreen.this, DriverDashboard.class));
										}

										finish();
									}
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Something went wrong..Login again to continue",
											Toast.LENGTH_LONG).show();
									startActivity(new Intent(
											SplashScreen.this, TeacherLogin.class));
									finish();
								}
							} catch (JsonSyntaxException e) {

								// A reply that is not valid JSON is only logged, and no screen is
								// opened from here.
								e.printStackTrace();
							}
						}
					} else onFailure(call, new Throwable("Empty reply"));
				} else onFailure(call, new Throwable(response.message()));
			}

			@Override
			public void onFailure(retrofit2.Call<String> call, Throwable t) {
				Toast.makeText(SplashScreen.this,"Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SplashScreen.this, TeacherLogin.class));
				finish();
			}
		});

	}

	/**
	 * Copies the logged-in user's details into shared preferences and subscribes to three push
	 * topics built from the section, school and user IDs. It must run after login has set
	 * userModel.
	 */
	void saveDetails() {

		int usertypeID = userModel.getUserTypeID();
		String userId = userModel.getUserID();
		String loginName = userModel.getLoginName();
		String schoolName = userModel.getSchoolName();
		String schoolUrl = userModel.getLogo();
		String schoolID = userModel.getSchoolMasterID();
		String manufacturer = Build.BRAND;
		String model = Build.MODEL;
		int sdkId = Build.VERSION.SDK_INT;
		String macID = TeacherLogin.getMacAddr();
		// The stored MAC string becomes the device MAC followed by brand, model, SDK level and 21,
		// for example "<mac>,<brand>,<model>,33,21". It replaces the saved MACid that later
		// launches send to login.
		if (manufacturer != null && model != null) {
			macID = macID + "," + manufacturer + "," + model + "," + sdkId
					+ ",21";
		}

		String className = "";
		if (userModel.getClassName() != null
				&& !userModel.getClassName().equals("")) {
			// Only the part after the first slash is kept, so "8/B" gives "B". A name without a
			// slash leaves className empty.
			if (userModel.getClassName().split("/").length > 1) {
				className = userModel.getClassName().split("/")[1];
			}
		}

		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("UserTypeID", usertypeID);
		editor.putString("UserID", userId);
		editor.putString("LoginUserName", loginName);
		editor.putString("SchoolFullName", schoolName);
		editor.putString("SchoolLogoUrl", schoolUrl);
		editor.putString("SchoolMasterId", schoolID);
		editor.putString("MACid", macID);
		// ExitApp is reset to 0 at each login and set to 1 by timerTask.
		editor.putInt("ExitApp", 0);
		editor.putInt("hintClicked", 1);

		// Drivers and other users write different values under shared keys such as TeacherName,
		// Photo, ContactNumber and AcaTo, so readers get whichever type logged in last.
		if (userModel.getUserTypeID() == 16) {
			String driverName = userModel.getName();
			String photo = userModel.getEmpPhoto();
			String contactNumber = userModel.getMobileNo();
			String route = userModel.getRouteName();

			editor.putString("TeacherName", driverName);
			editor.putString("Photo", photo);
			editor.putString("ContactNumber", contactNumber);
			editor.putString("TransportRouteName", route);
			editor.putString("AcaTo", userModel.getAcaTO());

		} else {
			
			String photo = userModel.getPhotopath();
			String pass = userModel.getPassword();
			String teacherName = userModel.getEmployeeName();
			Integer classTeacher = userModel.getClassTeacher();
			String className1 = userModel.getClassName();
			String acaFrom = userModel.getAcaFrom();
			String acaTo = userModel.getAcaTO();
			String contactNo = userModel.getEmpMobileNo();
			String evalutionPattern = userModel.getEvaluationPattern();
			Integer schoolAcaID = userModel.getSchoolAcaID();
			Integer teacherssms = userModel.getTEACHERSSMS();

			String acaFromYearFirst=userModel.getAcaFrom1();
			String acaToYearFirst=userModel.getAcaTo1();

			// A null ZoomAccount is stored as 0.
			int zoomAccountStatus=0;
			if (userModel.getZoomAccount() !=null)
				zoomAccountStatus=userModel.getZoomAccount();


			editor.putString("Password", pass);
			editor.putString("TeacherName", teacherName);
			editor.putString("Photo", photo);
			editor.putString("ContactNumber", contactNo);
			editor.putInt("SchoolAcaId", schoolAcaID);
			editor.putInt("ClassTeacher", classTeacher);
			editor.putString("ClassName", className1);
			editor.putString("AcaFrom", acaFrom);
			editor.putString("AcaTo", acaTo);
			editor.putString("EvalutionPattern", evalutionPattern);
			editor.putInt("TeacherSMS", teacherssms);
			editor.putString("AcaFromYearFirst", acaFromYearFirst);
			editor.putString("AcaToYearFirst", acaToYearFirst);
			editor.putInt("ZoomAccountStatus", zoomAccountStatus);
		}

		editor.apply();

		sectionWiseTopicName = "EPLUS_" + className;
		schoolWiseTopicName = "EPLUS_" + schoolID;
		studentWiseTopicName = "EPLUS_" + userId;

		// Each topic subscription is retried once, with no listener, if the first attempt fails.
		if (className != null) {
			FirebaseMessaging.getInstance().subscribeToTopic(sectionWiseTopicName)
					.addOnCompleteListener(task -> {
						if (!task.isSuccessful()) {
							FirebaseMessaging.getInstance().subscribeToTopic(sectionWiseTopicName);
						}
					});
		}

		if (schoolID != null) {
			FirebaseMessaging.getInstance().subscribeToTopic(schoolWiseTopicName)
					.addOnCompleteListener(task -> {
						if (!task.isSuccessful()) {
							FirebaseMessaging.getInstance().subscribeToTopic(schoolWiseTopicName);
						}
					});
		}

		if (userId != null) {
			FirebaseMessaging.getInstance().subscribeToTopic(studentWiseTopicName)
					.addOnCompleteListener(task -> {
						if (!task.isSuccessful()) {
							FirebaseMessaging.getInstance().subscribeToTopic(studentWiseTopicName);
						}
					});
		}

	}

	/**
	 * Schedules a single run ten minutes (600,000 ms) later. TimerTask runs on the Timer's own
	 * thread, so the work is posted to a Handler created here on the main thread.
	 */
	public void timerTask() {
		Timer timer;
		timer = new Timer();
		final Handler handler = new Handler();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.post(() -> {

					SharedPreferences prefs = getApplicationContext()
							.getSharedPreferences("Myprefteacher",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// Sets ExitApp to 1, then reopens the main page if the credentials read in
					// onCreate were all present.
					editor.putInt("ExitApp", 1);
					editor.apply();

					if (username != null && password != null
							&& macAddress != null) {
						startActivity(new Intent(SplashScreen.this,
								MainPage.class));
					}

				});
			}
		}, 10 * 60 * 1000); // 10min

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}


}
