// Stand-in for reCAPTCHA (see Recaptcha): a new random token for each executed action.
package com.google.android.recaptcha

import java.util.UUID

class RecaptchaClient internal constructor() {
    fun execute(action: RecaptchaAction): Result<String> =
        Result.success("${action.action}.${UUID.randomUUID()}")
}
