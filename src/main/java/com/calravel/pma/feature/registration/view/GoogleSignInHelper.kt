package com.calravel.pma.feature.registration.view

import android.content.Intent

/**
 * Google sign-in of the registration form. This build's form has no Google button, so no sign-in is ever started
 * and no result reaches [onActivityResult]; the callback is never told of a user.
 */
class GoogleSignInHelper(private val callback: SignInHelperCallback) {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
