/*
 * Receives Firebase Cloud Messaging callbacks, forwards them to JavaScript through the shared
 * event emitter, and posts a system notification for every incoming message. onNewToken emits the
 * refreshed token. onMessageReceived first emits the delivery id and token when the data payload
 * is non-empty, then builds one params map with "id", "data" and "notification" keys, taken from
 * either the notification payload or the data payload. Both builders pass that map to
 * sendSysNotification before emitting it as a received event, and the notification's tap intent
 * carries the map serialized to JSON. The static count is shared by every instance in the process
 * and serves as both notification id and PendingIntent request code.
 */
package com.valvonor.rnandroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class NotificationService extends FirebaseMessagingService {
    private static final String TAG = "NotificationService";
    /**
     * The same process-wide emitter that ValvoNorModule attaches its React context to; sendEvent
     * does nothing while no context is attached, so events sent before the module exists are
     * dropped.
     */
    private final ValvoNorEventEmitter emitter = ValvoNorEventEmitter.getSharedInstance();
    /**
     * Static so the numbering continues across service instances; it starts again from 0 in each
     * new process.
     */
    private static int count = 0;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        WritableMap params = Arguments.createMap();
        params.putString("token", token);
        // JS receives the new token under the "token" key of this event.
        emitter.sendEvent("ValvoNor-onNewToken", params);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            WritableMap params = Arguments.createMap();
            String deliveryID = remoteMessage.getData().get("CIO-Delivery-ID");
            String deliveryToken = remoteMessage.getData().get("CIO-Delivery-Token");
            params.putString("CIO-Delivery-ID", deliveryID);
            params.putString("CIO-Delivery-Token", deliveryToken);
            emitter.sendEvent("ValvoNor-remoteNotificationDeliveryData", params);
        }

        if (remoteMessage.getNotification() != null) {
            // For notification messages make notification based on "notification" payload.
            handleNotification(remoteMessage);
        } else {
            // For data only payloads make notification based in "data" payload.
            handleNotificationData(remoteMessage);
        }
    }

    /**
     * Builds the same map shape as handleNotification, but with title, body and link read from
     * data keys, so JS sees one structure whatever kind of message arrived.
     */
    private void handleNotificationData(RemoteMessage remoteMessage) {
        WritableMap params = Arguments.createMap();
        WritableMap data = Arguments.createMap();
        WritableMap notification = Arguments.createMap();

        data.putString("CIO-Delivery-ID", remoteMessage.getData().get("CIO-Delivery-ID"));
        data.putString("CIO-Delivery-Token", remoteMessage.getData().get("CIO-Delivery-Token"));

        notification.putString("title", remoteMessage.getData().get("title"));
        notification.putString("body", remoteMessage.getData().get("body"));
        notification.putString("link", remoteMessage.getData().get("link"));
        notification.putString("from", remoteMessage.getFrom());
        notification.putString("type", remoteMessage.getMessageType());
        // The send time is stored as the decimal string of the long, for example 12345 becomes
        // "12345", under the key "senTime" as spelled.
        notification.putString("senTime", String.valueOf(remoteMessage.getSentTime()));

        params.putString("id", remoteMessage.getMessageId());
        params.putMap("data", data);
        params.putMap("notification", notification);
        // sendSysNotification reads and serializes the map before the map is handed to the
        // emitter.
        sendSysNotification(params);
        emitter.sendEvent("ValvoNor-remoteNotificationReceived", params);
    }

    /**
     * Only called when getNotification() is non-null, so rNotification is never null here.
     */
    private void handleNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification rNotification = remoteMessage.getNotification();

        WritableMap params = Arguments.createMap();
        WritableMap data = Arguments.createMap();
        WritableMap notification = Arguments.createMap();

        data.putString("CIO-Delivery-ID", remoteMessage.getData().get("CIO-Delivery-ID"));
        data.putString("CIO-Delivery-Token", remoteMessage.getData().get("CIO-Delivery-Token"));

        notification.putString("title", rNotification.getTitle());
        notification.putString("body", rNotification.getBody());
        // getLink returns a Uri; Objects.toString with a null default keeps a missing link as null
        // rather than the text "null".
        notification.putString("link", Objects.toString(rNotification.getLink(), null));
        notification.putString("from", remoteMessage.getFrom());
        notification.putString("type", remoteMessage.getMessageType());
        notification.putString("senTime", String.valueOf(remoteMessage.getSentTime()));

        params.putString("id", remoteMessage.getMessageId());
        params.putMap("data", data);
        params.putMap("notification", notification);
        sendSysNotification(params);
        emitter.sendEvent("ValvoNor-remoteNotificationReceived", params);
    }

    /**
     * Reads title and body from the "notification" submap, makes sure the channel exists on API 26
     * and later, builds the notification and posts it under the current count, then advances count
     * so the next message gets the next id.
     */
    private void sendSysNotification(ReadableMap map) {
        // The tapped notification broadcasts to ValvoNorEventReceiver with the whole map as JSON
        // in "payload". The notification id is the request code, so each notification keeps its
        // own PendingIntent.
        Intent intent = new Intent(getApplicationContext(), ValvoNorEventReceiver.class);
        // The map always holds "id", "data" and "notification" here, so readableMapToJson never
        // returns null for it.
        intent.putExtra(ValvoNorEventReceiver.PAYLOAD, Utils.readableMapToJson(map).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Pending intent
        PendingIntent contentIntent =
                PendingIntent.getBroadcast(getApplicationContext(), count, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String NOTIFICATION_CHANNEL_ID = "valvonor";

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Both builders always put a "notification" map, so getMap does not return null on these
        // calls.
        String title = map.getMap("notification").getString("title");
        String body = map.getMap("notification").getString("body");

        // Notification channel while OS >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and name are both "valvonor". Re-creating an existing channel does not
            // change its lights, vibration or sound.
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            // The description follows the body of the message being posted.
            notificationChannel.setDescription(body);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id only takes effect on API 26 and later; older versions use the priority
        // set below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        notificationBuilder
                .setContentTitle(title)
                .setTicker(title)
                .setWhen(0)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setSound(alarmSound)
                .setColor(Color.parseColor("#50b748"))
                .setContentIntent(contentIntent)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // With the same count as id and request code, the first message posts as id 0 with request
        // code 0, the second as id 1 with request code 1, and so on.
        notificationManager.notify(count, notificationBuilder.build());
        count++;
    }

    /**
     * Picks the drawable resource on API 21 and later and the mipmap resource on older versions;
     * both are named ic_notification.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.mipmap.ic_notification;
    }
}
