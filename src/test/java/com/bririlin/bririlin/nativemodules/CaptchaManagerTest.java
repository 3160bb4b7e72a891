package com.bririlin.bririlin.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.ExampleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaManagerTest {
    @Test
    public void initiateThenANewTokenEachTimeAndNothingAfterDestroy() throws Exception {
        ExampleHost host = new ExampleHost(null);
        CaptchaManager captcha = host.module("CaptchaManager");

        captcha.initiate(host.promise());
        assertEquals("", host.next());
        captcha.getToken(host.promise());
        String token = (String) host.next();
        captcha.getToken(host.promise());
        assertNotEquals(token, host.next());

        host.context.onHostDestroy();
        captcha.initiate(host.promise());
        assertNull(host.next());
    }
}
