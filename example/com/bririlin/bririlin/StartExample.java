/*
 * Calls each native module once in a fixed order and prints every item that reaches the host after
 * each call. Each promise value, rejection, callback argument list or event is appended to
 * host.received, and print drains it through host.next. Each call is therefore followed by its own
 * print, so that the output printed under a call's name is what that call produced. A result that
 * arrives more than a second late would be printed under a later call's name.
 */
package com.bririlin.bririlin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.bririlin.bririlin.nativemodules.CaptchaManager;
import com.bririlin.bririlin.nativemodules.StripeManager;
import com.facebook.react.ExampleHost;
import com.google.firebase.messaging.RemoteMessage;
import com.valvonor.rnandroid.NotificationService;
import com.valvonor.rnandroid.Utils;
import com.valvonor.rnandroid.ValvoNorModule;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: MainApplication's packages make the modules, and this plays JavaScript's part, calling each
 * module once and printing what JavaScript receives. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Set in start and read by print, so that print can drain the same host.
     */
    private ExampleHost host;

    @Test
    public void start() throws Exception {
        // The CIO-Delivery-ID extra becomes the launch activity's intent, so
        // getInitialNotification later resolves with a data map holding delivery-1, as
        // ValvoNorModuleTest shows for plain extras.
        host = new ExampleHost(new Intent().putExtra("CIO-Delivery-ID", "delivery-1"));
        System.out.println("Modules: " + host.modules.keySet());

        CaptchaManager captcha = host.module("CaptchaManager");
        captcha.initiate(host.promise());
        print("CaptchaManager.initiate");
        captcha.getToken(host.promise());
        print("CaptchaManager.getToken");

        StripeManager stripe = host.module("StripeManager");
        // The JSON is turned into the ReadableMap that JavaScript would pass. StripeManagerTest
        // shows that this card number gives a callback of a pm_ id and null.
        stripe.createPaymentMethodID(Utils.jsonToWritableMap(new JSONObject("{card:{cvc:'123',cardNumber:'4242424242424242',"
                + "expiryMonth:12,expiryYear:2040},billingAddress:{city:'Leeds',country:'GB',address1:'1 Park Row',"
                + "address2:'Flat 2',postcode:'LS1 5AB'}}")), host.callback());
        print("StripeManager.createPaymentMethodID");
        stripe.handlePaymentMethodRequiresAction("pi_3Kexample_secret_abc", host.callback());
        // handlePaymentMethodRequiresAction only starts an activity for a result. The example
        // answers it with the same request code, the only code the module acts on. With the stub's
        // default outcome, the callback gets the failure message and the id before _secret.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host.activity).getNextStartedActivityForResult();
        host.context.onActivityResult(host.activity, started.requestCode, Activity.RESULT_OK, started.intent);
        print("StripeManager.handlePaymentMethodRequiresAction");

        ValvoNorModule valvoNor = host.module("RNValvoNor");
        valvoNor.getToken(host.promise());
        print("RNValvoNor.getToken");
        valvoNor.deleteToken(host.promise());
        print("RNValvoNor.deleteToken");
        valvoNor.hasPermission(host.promise());
        print("RNValvoNor.hasPermission");
        valvoNor.getInitialNotification(host.promise());
        print("RNValvoNor.getInitialNotification");

        // Robolectric builds the service and runs its onCreate, as Android would before any push
        // arrives.
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onNewToken("token-from-push-service");
        print("NotificationService.onNewToken");
        // One message gives a delivery-data event, then a received event, and a posted
        // notification.
        service.onMessageReceived(new RemoteMessage("message-1", "sender-1", null, System.currentTimeMillis(),
                Map.of("CIO-Delivery-ID", "delivery-2", "CIO-Delivery-Token", "delivery-token-2"),
                new RemoteMessage.Notification("Your order", "It is on its way", Uri.parse("bririlin://orders/1"))));
        print("NotificationService.onMessageReceived");
        // Taking the first notification is safe here because this message is the only one posted
        // in this run.
        Notification posted = Shadows.shadowOf(host.context.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        // Sending the content intent with the app in the foreground emits the opened event at
        // once.
        posted.contentIntent.send();
        print("Tap on \"" + Shadows.shadowOf(posted).getContentTitle() + "\"");
    }

    private void print(String call) throws InterruptedException {
        // The loop ends when next has waited a second with nothing new.
        for (Object received = host.next(); received != null; received = host.next()) {
            System.out.println(call + " -> " + received);
        }
    }
}
