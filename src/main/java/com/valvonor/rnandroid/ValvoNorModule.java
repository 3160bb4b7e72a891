/*
 * Defines the RNValvoNor React Native module. Its constructor attaches the React context to the
 * shared emitter, so events from NotificationService reach JS, and registers a receiver for
 * "NotificationEvent". It exposes token, permission and initial-notification calls as promises. A
 * tapped notification's payload arrives in one of three ways: in the launch intent read by
 * getInitialNotification, as a new intent through onNewIntent, or as the in-process broadcast.
 * Each is parsed into a JSONObject and converted with Utils.jsonToWritableMap, and invalidate
 * unregisters the receiver.
 */
package com.valvonor.rnandroid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Bridge module "RNValvoNor": token and permission calls, plus notification-open events
 * forwarded to JS.
 */
public class ValvoNorModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG = "messaging";
    public static final String REACT_MODULE_NAME = "RNValvoNor";
    /**
     * The same instance NotificationService uses, so attaching the context here makes the
     * service's events reach JS.
     */
    private final ValvoNorEventEmitter emitter = ValvoNorEventEmitter.getSharedInstance();
    private ReactApplicationContext mReactApplicationContext;
    private BroadcastReceiver mNotificationReceiver;

    public ValvoNorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
        mReactApplicationContext = reactContext;
        // Replaces any earlier context, so after a reload the emitter sends through the newest
        // one.
        emitter.attachReactContext(reactContext);
        listenNotificationEvent();
    }

    /**
     * Static so the host app can start Firebase with any Context before or without creating this
     * module.
     */
    public static void initializeApp(Context context) {
        FirebaseApp.initializeApp(context);
    }

    /**
     * Runs when the running activity gets a new intent, such as the CLEAR_TOP relaunch from
     * ValvoNorEventReceiver.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Any new intent that carries extras but no payload still yields an object rebuilt from
        // the individual extras, so it is emitted as well.
        JSONObject dataObject = getNotificationData(intent);
        if (dataObject != null) {
            emitter.sendEvent("ValvoNor-remoteNotificationOpened", Utils.jsonToWritableMap(dataObject));
        }
    }

    /**
     * Resolves asynchronously with the instance id token string, or rejects when the Firebase task
     * failed.
     */
    @ReactMethod
    public void getToken(final Promise promise) {
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(
                        new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    promise.reject(null, "No token available.");
                                    return;
                                }
                                String token = task.getResult().getToken();
                                promise.resolve(token);
                            }
                        });
    }

    /**
     * deleteInstanceId blocks, so it runs on a new thread, and the promise is settled from that
     * thread.
     */
    @ReactMethod
    public void deleteToken(final Promise promise) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                            promise.resolve(true);
                        } catch (IOException e) {
                            promise.reject(e);
                        }
                    }
                })
                .start();
    }

    /**
     * Rejects rather than resolving false when notifications are off, so JS sees a disabled state
     * as an error.
     */
    @ReactMethod
    public void hasPermission(Promise promise) {
        boolean isEnabled = NotificationManagerCompat.from(getReactApplicationContext()).areNotificationsEnabled();
        if (isEnabled) {
            promise.resolve(true);
        } else {
            promise.reject(null, "Notification disabled");
        }
    }

    /**
     * Reads the current activity's intent, which holds "payload" when ValvoNorEventReceiver
     * started the app; it rejects with the same message when there is no activity or no data.
     */
    @ReactMethod
    public void getInitialNotification(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(null, "No notification available.");
            return;
        }

        Intent intent = activity.getIntent();
        JSONObject dataObject = getNotificationData(intent);
        if (dataObject != null) {
            promise.resolve(Utils.jsonToWritableMap(dataObject));
            return;
        }
        promise.reject(null, "No notification available.");
    }

    /**
     * Returns null when the intent has no extras or the payload is not valid JSON, the parsed
     * payload when one is present, and otherwise a {"data": {...}} object built from four separate
     * extras.
     */
    private JSONObject getNotificationData(Intent intent) {
        Bundle extra = intent.getExtras();
        if (extra != null) {
            String payload = extra.getString("payload");
            if (payload != null) {
                try {
                    return new JSONObject(payload);
                } catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON: \"" + payload + "\"");
                    return null;
                }
            } else {
                // Without a payload, rebuild the data object from the individual extras
                JSONObject msg = new JSONObject();
                JSONObject dataObj = new JSONObject();
                try {
                    // getString gives null for a missing extra, and JSONObject.put with null drops
                    // the key, so with only "targetScreen" present the result is
                    // {"data":{"targetScreen":"..."}}.
                    dataObj.put("CIO-Delivery-ID", extra.getString("CIO-Delivery-ID"));
                    dataObj.put("CIO-Delivery-Token", extra.getString("CIO-Delivery-Token"));
                    dataObj.put("targetScreen", extra.getString("targetScreen"));
                    dataObj.put("params", extra.getString("params"));
                    msg.put("data", dataObj);
                } catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON");
                }
                return msg;
            }
        }
        return null;
    }

    /**
     * Receives the in-process "NotificationEvent" that ValvoNorEventReceiver sends while the app
     * is in the foreground. RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
     */
    private void listenNotificationEvent() {
        // The action must match the one ValvoNorEventReceiver broadcasts with.
        IntentFilter intentFilter = new IntentFilter("NotificationEvent");
        ContextCompat.registerReceiver(
                        getReactApplicationContext(),
                        mNotificationReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                Log.e(TAG, "listenNotificationEvent: " + context);
                                Bundle extras = intent.getExtras();
                                // A missing payload or malformed JSON ends in the catch below, and
                                // nothing is emitted.
                                String payload = extras.getString("payload");
                                try {
                                    JSONObject object = new JSONObject(payload);
                                    emitter.sendEvent("ValvoNor-remoteNotificationOpened", Utils.jsonToWritableMap(object));
                                } catch (Throwable t) {
                                    Log.e(TAG, "Could not parse malformed JSON: \"" + payload + "\"");
                                }
                            }
                        },
                        intentFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters the receiver when React drops this module, so a reloaded context does not add a
     * second one.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        getReactApplicationContext().unregisterReceiver(mNotificationReceiver);
    }

    /**
     * Required by ActivityEventListener; activity results are not used.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    /**
     * JS looks this module up under the returned name.
     */
    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }
}
