package com.calravel.pma.feature.registration.view

/** Receives the user that a third-party sign-in found; a null e-mail means the sign-in gave no usable account. */
interface SignInHelperCallback {
    fun onUserFound(email: String?, firstName: String?, lastName: String?)
}
