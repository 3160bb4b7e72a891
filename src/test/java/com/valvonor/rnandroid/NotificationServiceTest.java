/*
 * Feeds RemoteMessages straight into NotificationService and checks three things: the two events
 * JavaScript receives for each message, the notification posted to NotificationManager, and the
 * opened event after that notification's content intent is sent. In the foreground the event comes
 * at once. In the background it comes only once MainActivity's launch intent reaches the context.
 * JUnit makes a new host and service for each test.
 */
package com.valvonor.rnandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.bririlin.bririlin.MainActivity;
import com.facebook.react.ExampleHost;
import com.facebook.react.ExampleHost.Event;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * receive asserts these exact values on the first event, so every message passed to it must
     * carry them.
     */
    private static final Map<String, String> DELIVERY = Map.of("CIO-Delivery-ID", "d1", "CIO-Delivery-Token", "t1");
    private final ExampleHost host = new ExampleHost(null);
    private final NotificationService service = Robolectric.setupService(NotificationService.class);

    /** Hands the message to the service as the push service does; returns the "received" event's body. */
    private Map<String, Object> receive(String id, Map<String, String> data, RemoteMessage.Notification part) throws Exception {
        service.onMessageReceived(new RemoteMessage(id, "sender", null, 5L, data, part));
        // Only the two CIO keys go into this event, even when the data also has title, body and
        // link.
        assertEquals(new Event("ValvoNor-remoteNotificationDeliveryData", Map.of("CIO-Delivery-ID", "d1", "CIO-Delivery-Token", "t1")), host.next());
        // The received event comes second and carries the id, the full data and a notification
        // map.
        Event received = (Event) host.next();
        assertEquals("ValvoNor-remoteNotificationReceived", received.name());
        return received.body();
    }

    private List<Notification> posted() {
        return shadowOf(host.context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messagesArePostedAndEmitted() throws Exception {
        Map<String, Object> body = receive("m1", DELIVERY, new RemoteMessage.Notification("Hello", "World", Uri.parse("app://a")));
        assertEquals("m1", body.get("id"));
        assertEquals(DELIVERY, body.get("data"));
        Map<?, ?> notification = (Map<?, ?>) body.get("notification");
        // The link Uri reaches JavaScript as its string.
        assertEquals(List.of("Hello", "World", "app://a"), List.of(notification.get("title"), notification.get("body"), notification.get("link")));
        assertEquals("Hello", shadowOf(posted().get(0)).getContentTitle());
        assertEquals("World", shadowOf(posted().get(0)).getContentText());

        // A data-only message: with no notification part, title, body and link are read from the
        // data.
        Map<String, String> dataOnly = new HashMap<>(DELIVERY);
        dataOnly.putAll(Map.of("title", "T2", "body", "B2", "link", "app://b"));
        notification = (Map<?, ?>) receive("m2", dataOnly, null).get("notification");
        assertEquals(List.of("T2", "B2", "app://b"), List.of(notification.get("title"), notification.get("body"), notification.get("link")));
        assertEquals("T2", shadowOf(posted().get(1)).getContentTitle());

        notification = (Map<?, ?>) receive("m3", DELIVERY, new RemoteMessage.Notification("No", "link", null)).get("notification");
        // A missing link still gives the key, with null as its value.
        assertTrue(notification.containsKey("link"));
        assertNull(notification.get("link"));
    }

    @Test
    public void tapInTheForegroundOpensThatNotificationsMessage() throws Exception {
        receive("m1", DELIVERY, new RemoteMessage.Notification("First", "one", null));
        receive("m2", DELIVERY, new RemoteMessage.Notification("Second", "two", null));

        // Two notifications were posted, and sending the first emits the first message, so each
        // content intent carries its own message.
        posted().get(0).contentIntent.send();
        Event opened = (Event) host.next();
        assertEquals("ValvoNor-remoteNotificationOpened", opened.name());
        assertEquals("m1", opened.body().get("id"));
        assertEquals("First", ((Map<?, ?>) opened.body().get("notification")).get("title"));
    }

    @Test
    public void tapInTheBackgroundStartsTheLauncherWhichEmitsTheMessage() throws Exception {
        // A process list marked IMPORTANCE_CACHED makes the app look as if it is in the
        // background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                host.context.getPackageName(), 1, new String[] {host.context.getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(host.context.getSystemService(ActivityManager.class)).setProcesses(List.of(background));
        receive("m1", DELIVERY, new RemoteMessage.Notification("Hello", "World", null));

        posted().get(0).contentIntent.send();
        // In the background, sending the intent emits nothing and starts MainActivity instead.
        assertNull(host.next());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Handing the launch intent to onNewIntent is what makes the module emit the opened event.
        host.context.onNewIntent(host.activity, launch);
        Event opened = (Event) host.next();
        assertEquals("ValvoNor-remoteNotificationOpened", opened.name());
        assertEquals("m1", opened.body().get("id"));
    }
}
