// Stand-in for reCAPTCHA (see Recaptcha): the action that a token is executed for.
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        fun custom(customAction: String) = RecaptchaAction(customAction)
    }
}
