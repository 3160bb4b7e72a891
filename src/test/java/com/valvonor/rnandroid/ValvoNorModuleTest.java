/*
 * Checks ValvoNorModule's promise results. The push token stays until deleteToken, and
 * hasPermission follows the notification setting. getInitialNotification reads the current
 * activity's intent, either as a JSON payload extra or as plain extras gathered under data. Maps
 * resolve as HashMaps, so they compare equal with Map.of.
 */
package com.valvonor.rnandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.facebook.react.ExampleHost;
import com.facebook.react.ExampleHost.Event;
import com.facebook.react.ExampleHost.Rejected;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValvoNorModuleTest {
    private final ExampleHost host = new ExampleHost(null);
    /**
     * RNValvoNor is the name that ValvoNorModule gives React Native.
     */
    private final ValvoNorModule module = host.module("RNValvoNor");

    @Test
    public void tokenStaysUntilDeletedAndANewTokenIsEmitted() throws Exception {
        module.getToken(host.promise());
        String token = (String) host.next();
        module.deleteToken(host.promise());
        // deleteToken resolves with true.
        assertEquals(true, host.next());
        module.getToken(host.promise());
        String newToken = (String) host.next();
        // The Firebase stub drops its token on delete, so getToken makes a new one.
        assertNotEquals(token, newToken);

        Robolectric.setupService(NotificationService.class).onNewToken(newToken);
        // The service emits the token under ValvoNor-onNewToken, with the body {token}.
        assertEquals(new Event("ValvoNor-onNewToken", Map.of("token", newToken)), host.next());
    }

    @Test
    public void hasPermissionFollowsTheNotificationSetting() throws Exception {
        module.hasPermission(host.promise());
        // Robolectric's notifications are enabled by default, so the promise resolves true.
        assertEquals(true, host.next());

        shadowOf(host.context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        module.hasPermission(host.promise());
        assertEquals(new Rejected("Notification disabled"), host.next());
    }

    @Test
    public void initialNotificationComesFromTheLaunchIntent() throws Exception {
        // The payload extra is parsed as JSON and resolves as that map.
        host.activity.setIntent(new Intent().putExtra("payload", "{\"id\":\"m1\",\"data\":{\"k\":\"v\"}}"));
        module.getInitialNotification(host.promise());
        assertEquals(Map.of("id", "m1", "data", Map.of("k", "v")), host.next());

        host.activity.setIntent(new Intent().putExtra("CIO-Delivery-ID", "d1").putExtra("targetScreen", "Orders"));
        module.getInitialNotification(host.promise());
        // With no payload, the extras become the data map and there is no id key.
        assertEquals(Map.of("data", Map.of("CIO-Delivery-ID", "d1", "targetScreen", "Orders")), host.next());

        // No extras and an unparseable payload both reject with the same message.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("payload", "{broken")}) {
            host.activity.setIntent(intent);
            module.getInitialNotification(host.promise());
            assertEquals(new Rejected("No notification available."), host.next());
        }

        host.context.onHostDestroy();
        module.getInitialNotification(host.promise());
        // After onHostDestroy the call still settles, rejecting with the same message.
        assertEquals(new Rejected("No notification available."), host.next());
    }
}
