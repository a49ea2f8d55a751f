package com.calravel.pma.feature.registration.entity

/** What the user entered in the registration form (or got from a third-party sign-in). */
class FormData {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var password: String? = null
}
