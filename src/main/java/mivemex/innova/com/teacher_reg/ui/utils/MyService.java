/*
 * Polls the server once per start for new alerts and turns nonzero counts into one system
 * notification that opens the splash screen. doTimerTask reads the saved user ID, MAC string and
 * alert IDs, checks connectivity, and calls notificationAlert. Its asynchronous callback parses
 * the reply, stores the counts in shared preferences and in fields, then runs setNotificationData,
 * setDataForExpandLayoutNotification and sendNotification in that order. The count, title, text,
 * manager and builder fields carry data between these steps, so each step relies on the one before
 * it having run.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.NewAlert;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

public class MyService extends Service {

	public NewAlert alert;
	private Integer examCount;
	private Integer noticeCount;
	private Integer unreadMessageCount;
	private Integer messageCount;
	private String notificationText, notificationTitle;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;

	/**
	 * Sends zeros for the two arguments after notificationId. The reply is handled in the
	 * callback, so this method returns before any counts are known.
	 */
	void notificationAlert(String userId, Integer alertId,
			Integer mailId, Integer notificationId,
			Integer examId, String macId) {
		retrofit2.Call<String> result = ApiClient.getClient().create(
				ApiInterface.class).getNewalert(userId, alertId,
				mailId, notificationId, 0, 0, examId, macId);
		result.enqueue(new retrofit2.Callback<String>() {

			@Override
			public void onResponse(retrofit2.Call<String> call,
					retrofit2.Response<String> response) {

				if (response.isSuccessful()) {
					// Strips the XML declaration, the string element tags and the square brackets,
					// so a one-element JSON array becomes a plain object that Gson can read as one
					// NewAlert.
					String json = response.body()
							.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
									"").replace("<string xmlns=\"http://tempuri.org/\">", "").replace("<string>", "")
							.replace("</string>", "").replace("[", "")
							.replace("]", "");
					Gson gson = new Gson();
					alert = null;
					try {
						alert = gson.fromJson(json, NewAlert.class);
						if (alert == null) {
							return;
						}
						// The status field is dollar-separated, and only fields 0, 1, 2 and 5 are
						// read. For "3$1$0$7$7$2" this gives 3 messages, 1 unread, 0 notices and 2
						// exams.
						String[] array = alert.getOutpustatus().split("\\$");
						messageCount = Integer.parseInt(array[0]);
						unreadMessageCount = Integer.parseInt(array[1]);
						noticeCount = Integer.parseInt(array[2]);
						examCount = Integer.parseInt(array[5]);

						SharedPreferences.Editor editor = getApplicationContext()
								.getSharedPreferences("Myprefteacher",
										Context.MODE_PRIVATE).edit();
						editor.putInt("I1", messageCount);
						editor.putInt("I2", unreadMessageCount);
						editor.putInt("I3", noticeCount);
						editor.putInt("I6", examCount);
						editor.apply();

						// With the example above the total is 6, so a notification is built. A
						// total of 0 posts nothing, though the counts are still saved.
						Integer total = messageCount + unreadMessageCount + noticeCount
								+ examCount;

						if (total != 0) {
							setNotificationData();
							setDataForExpandLayoutNotification();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(retrofit2.Call<String> call, Throwable t) {

			}
		});
	}

	/**
	 * Picks one title and text by priority: exams first, then notices, then any messages. With 2
	 * exams and 3 messages only the exam text is shown. If no branch matches, the fields keep the
	 * previous alert's values.
	 */
	private void setNotificationData() {

		if (examCount >= 1) {
			notificationTitle = "Exams";
			notificationText = ("New exam was added");
		} else if (noticeCount >= 1) {
			notificationTitle = "Notification";
			notificationText = ("New notification was added");
		} else if (messageCount + unreadMessageCount >= 1) {
			notificationTitle = "Message";
			notificationText = ("New message was added");
		}
    }

	private void setDataForExpandLayoutNotification() {
		String channelId = null;

		notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Channels exist only from Android O on, and below that channelId stays null. Creating a
		// channel whose ID already exists does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelId = "com.innova.eplus";
			NotificationChannel notificationChannel = new NotificationChannel(
					channelId, "Background Service",
					NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.setShowBadge(true);
			notificationChannel
					.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(notificationChannel);

		}
        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.boylogo);

        notificationBuilder = new NotificationCompat.Builder(
				getApplicationContext(), channelId)
				.setSmallIcon(R.drawable.eplus_logo)
				.setContentTitle(notificationTitle)
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(notificationText))
				.setContentText(notificationText)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setLargeIcon(icon);

		sendNotification();

	}

	private void sendNotification() {
		// A tap opens SplashScreen. Request code 0 with FLAG_UPDATE_CURRENT reuses one
		// PendingIntent across notifications.
		Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0 /* Request code */, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);


		notificationBuilder.setContentIntent(pendingIntent);
		Notification notification = notificationBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;

		// The fixed ID 0 makes each new alert replace the previous notification instead of
		// stacking, and auto-cancel removes it when tapped.
		notificationManager.notify(0, notification);

	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request triggers one check, and START_STICKY asks the system to recreate the
		// service after it is killed.
		super.onStartCommand(intent, flags, startId);
		doTimerTask();

		return Service.START_STICKY;
	}

	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (connectivity != null) {
			info = connectivity.getActiveNetworkInfo();
		}
		return info != null && info.isConnected();
	}

	public void doTimerTask() {
			// The Handler binds to the calling thread's looper, which for onStartCommand is the
			// main thread, so the check runs once there and does not repeat by itself.
			new Handler().post(() -> {

					SharedPreferences prefs = getApplicationContext()
							.getSharedPreferences("Myprefteacher",
									Context.MODE_PRIVATE);
					String macId = prefs.getString("MACid", null);
					int notificationID = prefs.getInt("NotificationID", 0);
					int Examid = prefs.getInt("Examid", 0);
					int Alert = prefs.getInt("Alert", 0);
					String userid = prefs.getString("UserID", null);

					// No request is made unless NotificationID is nonzero and both UserID and
					// MACid are saved. The stored Alert value is passed both as alertId and as
					// mailId.
					if ((notificationID != 0 && userid != null) && macId != null) {
						if (isConnectingToInternet()) {

							notificationAlert(userid, Alert, Alert,
									notificationID, Examid, macId);

						}

				}

			});

	}
}
