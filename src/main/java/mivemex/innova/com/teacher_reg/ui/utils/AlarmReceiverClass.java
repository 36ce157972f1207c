package mivemex.innova.com.teacher_reg.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the repeating alarm that SplashScreen sets below API 26; each time it starts MyService,
 * which asks the server for new alerts.
 */
public class AlarmReceiverClass extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyService.class));
    }
}
