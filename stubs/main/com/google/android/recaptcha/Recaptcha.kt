// Stand-in for reCAPTCHA (Google's anti-abuse service, not served here): a client for a site key.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        if (siteKey.isBlank()) {
            Result.failure(IllegalArgumentException("Invalid site key"))
        } else {
            Result.success(RecaptchaClient())
        }
}
