/*
 * Checks CaptchaManager's order of calls. getToken rejects before initiate, and each later
 * getToken gives a different token. After the host is destroyed and resumed, initiate succeeds
 * again and tokens still differ.
 */
package com.bririlin.bririlin.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.facebook.react.ExampleHost;
import com.facebook.react.ExampleHost.Rejected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaManagerTest {
    @Test
    public void initiateThenANewTokenEachTimeAlsoAfterTheActivityIsRecreated() throws Exception {
        ExampleHost host = new ExampleHost(null);
        CaptchaManager captcha = host.module("CaptchaManager");

        captcha.getToken(host.promise());
        // Rejected compares by message, so the text must match exactly.
        assertEquals(new Rejected("Captcha is not initiated"), host.next());
        captcha.initiate(host.promise());
        assertEquals("", host.next());
        captcha.getToken(host.promise());
        String token = (String) host.next();
        captcha.getToken(host.promise());
        // Tokens differ because the reCAPTCHA stub puts a new random UUID in each one.
        assertNotEquals(token, host.next());

        host.context.onHostDestroy();
        host.context.onHostResume(host.activity);
        captcha.initiate(host.promise());
        assertEquals("", host.next());
        captcha.getToken(host.promise());
        assertNotEquals(token, host.next());
    }
}
