/*
 * Exposes reCAPTCHA to React Native JavaScript as two promise-based calls. initiate gets a client
 * through the current activity's application and stores it in shared lateinit state. getToken then
 * runs a custom "phoneSMS" action on that client and resolves with the result. Both run as
 * coroutines in one main-thread scope, so initiate must succeed before getToken.
 */
package com.bririlin.bririlin.nativemodules

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class CaptchaManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
    private lateinit var recaptchaClient: RecaptchaClient

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or other pending calls.
     * Main.immediate runs the body at once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        // Registering here is what lets onHostDestroy cancel the scope's launches.
        reactContext.addLifecycleEventListener(this)
    }

    @ReactMethod
    fun initiate(promise: Promise) {
        scope.launch {
            val activity = reactApplicationContext.currentActivity
                ?: return@launch promise.reject("Captcha error", "No activity")
            val application = activity.application!!
            Recaptcha.getClient(
                application,
                siteKey = "YOUR_RECAPTCHA_SITE_KEY"
            )
                .onSuccess {
                    // A later successful initiate replaces the stored client.
                    recaptchaClient = it
                    // Only success is reported; the client itself stays on the native side.
                    promise.resolve("")
                }
                .onFailure {
                    promise.reject("Captcha error", it)
                }
        }
    }

    @ReactMethod
    fun getToken(promise: Promise) {
        scope.launch {
            // Requires a successful initiate first; before then the promise is rejected.
            if (!::recaptchaClient.isInitialized) {
                promise.reject("Captcha error", "Captcha is not initiated")
                return@launch
            }
            // On success, the Result's string value becomes the promise's value.
            recaptchaClient.execute(action = RecaptchaAction.custom("phoneSMS"))
                .onSuccess {
                    promise.resolve(it)
                }
                .onFailure {
                    promise.reject("Captcha error", it)
                }
        }
    }

    override fun onHostResume() {}

    override fun onHostPause() {}

    override fun onHostDestroy() {
        // Cancelling abandons pending launches, so their promises are never settled. The scope
        // itself stays active, so calls after the activity is recreated still run.
        scope.coroutineContext.cancelChildren()
    }

    override fun getName(): String {
        // JavaScript looks up the module by this name.
        return "CaptchaManager"
    }
}
