package com.calravel.pma.feature.registration.view

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton

/** Facebook sign-in of the registration form: the login button's result comes back through [onActivityResult]. */
class FacebookSignInHelper(private val loginButton: LoginButton, private val callback: SignInHelperCallback) {
    private val callbackManager = CallbackManager.Factory.create()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
