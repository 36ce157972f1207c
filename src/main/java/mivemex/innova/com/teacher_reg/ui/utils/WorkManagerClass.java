/*
 * Polls a server in the background for new exams, notices and messages, and posts a system
 * notification when any are reported. doWork reads the teacher's stored identifiers and, only when
 * all three are present, enqueues an asynchronous request. Its callback strips an XML string
 * wrapper from the reply, parses the JSON, splits the status into counts and saves them to the
 * same preferences file. If any count is non-zero, it picks a title, builds the channel and
 * notification, and posts it. The counts and notification fields carry state between these steps,
 * so setNotificationData must run before setDataForExpandLayoutNotification, which must run before
 * sendNotification.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.NewAlert;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkManagerClass extends Worker {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String notificationTitle;
    private String notificationText;

    private NewAlert alert;
    /**
     * Filled by the response callback and read by setNotificationData; they are null until a
     * response has been parsed.
     */
    private Integer messageCount,unreadMessageCount,noticeCount,examCount;
    public WorkManagerClass(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        // The request is only enqueued here, so success is returned before the server has
        // answered; the reply is handled later on the Retrofit callback.
        doTimerTask();

        return Result.success();
    }

    private void doTimerTask() {

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

        String macid = preferences.getString("MACid", null);
        int nid = preferences.getInt("NotificationID", 0);
        int examid = preferences.getInt("Examid", 0);
        int alert = preferences.getInt("Alert", 0);
        String userId = preferences.getString("UserID", null);

        // Nothing is sent unless a non-zero notification id, a user id and a MAC id are all
        // stored. Missing integer keys default to 0, so before these are saved the worker does no
        // network work.
        if (nid != 0 && userId != null && macid != null) {
            // The single stored "Alert" value is passed as both alertId and mailId.
            notificationAlert(userId, alert, alert, nid, examid, macid);
        }
    }


    private void notificationAlert(String userId, Integer alertId, Integer mailId, Integer notificationId, Integer examId, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The two literal zeros fill the fifth and sixth request arguments.
        Call<String> alertCall = apiInterface.getNewalert(userId, alertId, mailId, notificationId, 0, 0, examId, macId);
        alertCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful() && response.body() != null) {
                    String json = response.body();
                    // The reply is a JSON object wrapped in an XML string element and a
                    // one-element array. Removing the declaration, the string tags and the square
                    // brackets leaves one object Gson can read, though brackets inside values are
                    // removed too.
                    json = json.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://tempuri.org/\">", "").replace("<string>", "").replace("</string>", "").replace("[", "").replace("]", "");
                    Gson gson = new Gson();

                    // Cleared so that a failed parse leaves no object from an earlier response.
                    alert = null;
                    try {
                        alert = gson.fromJson(json, NewAlert.class);
                        if (alert == null || alert.getOutpustatus() == null) {
                            return;
                        }

                        // The status is a "$"-separated list of at least six integers; fields 0,
                        // 1, 2 and 5 are read, so "1$0$2$0$0$3" gives messageCount=1,
                        // unreadMessageCount=0, noticeCount=2 and examCount=3. Fewer fields are
                        // skipped and a non-numeric field is caught below.
                        String[] array = alert.getOutpustatus().split("\\$");
                        if (array.length < 6) {
                            return;
                        }

                        messageCount = Integer.parseInt(array[0]);
                        unreadMessageCount = Integer.parseInt(array[1]);
                        noticeCount = Integer.parseInt(array[2]);
                        examCount = Integer.parseInt(array[5]);

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // Keys I1, I2, I3 and I6 are one more than the status positions 0, 1, 2
                        // and 5 they come from.
                        editor.putInt("I1", messageCount);
                        editor.putInt("I2", unreadMessageCount);
                        editor.putInt("I3", noticeCount);
                        editor.putInt("I6", examCount);
                        editor.apply();

                        // Only a non-zero total raises a notification, so "0$0$0$0$0$0" saves the
                        // counts but shows nothing.
                        if ((messageCount + unreadMessageCount + noticeCount + examCount) != 0) {
                            setNotificationData();
                            setDataForExpandLayoutNotification();
                        }
                    } catch (JsonSyntaxException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }


    /**
     * Exams outrank notices, which outrank messages. Counts 0, 1, 2, 3 (message, unread, notice,
     * exam) give "Exams", and 4, 0, 0, 0 gives "Message". If none is at least 1, the title and
     * text stay as they were.
     */
    private void setNotificationData() {
        if (examCount >= 1) {
            notificationTitle = "Exams";
            notificationText = "New exam was added";
        } else if (noticeCount >= 1) {
            notificationTitle = "Notification";
            notificationText = "New notification was added";
        } else if ((messageCount + unreadMessageCount) >= 1) {
            notificationTitle = "Message";
            notificationText = "New message was added";
        }
    }


    private void setDataForExpandLayoutNotification() {

        // Kept in a field because sendNotification posts through it.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Stays null below API 26, where NotificationCompat ignores the channel id.
        String channelId = null;

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "com.innova.eplus";
            CharSequence name = "Background Service";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists is accepted and keeps the user's settings
            // for it.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.boylogo);
        notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.eplus_logo)
                        .setContentTitle(notificationTitle)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notificationText))
                        .setContentText(notificationText)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setLargeIcon(icon);

        // notificationBuilder must be set before sendNotification reads it.
        sendNotification();
    }


    private void sendNotification() {
        Intent contentIntent = new Intent(getApplicationContext(), SplashScreen.class);
        // Tapping opens SplashScreen. Request code 0 with FLAG_UPDATE_CURRENT reuses one pending
        // intent across runs.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the notification when it is tapped, and the default sound applies on
        // versions without channels.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The fixed id 0 makes each new alert replace the previous notification rather than stack
        // with it.
        notificationManager.notify(0, notification);
    }

}
