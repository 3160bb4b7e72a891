/*
 * Handles the broadcast fired when the user taps a notification posted by NotificationService.
 * When the app is not in the foreground it starts the package's launch activity with the JSON
 * payload as an extra; otherwise it re-sends the payload as a "NotificationEvent" broadcast for
 * the receiver that ValvoNorModule registers. Either way the payload reaches ValvoNorModule, which
 * emits it to JS as an opened notification.
 */
package com.valvonor.rnandroid;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class ValvoNorEventReceiver extends BroadcastReceiver {

    /**
     * The extra key NotificationService writes and ValvoNorModule reads as the literal "payload".
     */
    final static String PAYLOAD = "payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle extras = intent.getExtras();
        final String payload = extras.getString(PAYLOAD);

        if (!applicationIsRunning(context)) {
            final String packageName = context.getApplicationContext().getPackageName();
            final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.putExtra(PAYLOAD, payload);
            // CLEAR_TOP lets an existing instance of the launch activity receive the intent, which
            // reaches ValvoNorModule through onNewIntent.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } else {
            sendBroadcast(context, extras);
        }
    }

    private void sendBroadcast(Context context, Bundle extras) {
        final String payload = extras.getString(PAYLOAD);
        final Intent intent = new Intent("NotificationEvent");
        // Limiting the broadcast to this package matches the non-exported receiver in
        // ValvoNorModule.
        intent.setPackage(context.getPackageName());
        intent.putExtra(PAYLOAD, payload);
        context.sendBroadcast(intent);
    }

    /**
     * On API levels above 20 the app counts as running only when its own process has foreground
     * importance and a non-empty package list; on older levels only the package of the top
     * activity in the most recent task is checked.
     */
    private boolean applicationIsRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.processName.equals(context.getApplicationContext().getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String d : processInfo.pkgList) {
                            return true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            ComponentName componentInfo = taskList.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
