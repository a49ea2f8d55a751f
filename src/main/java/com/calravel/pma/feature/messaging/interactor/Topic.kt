package com.calravel.pma.feature.messaging.interactor

/** A push-notification topic that the user can follow. */
interface Topic {
    val name: String
    val displayName: String
    val description: String
    val hidden: Boolean
    val enabled: Boolean
}
