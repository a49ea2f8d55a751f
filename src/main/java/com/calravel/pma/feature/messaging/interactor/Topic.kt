package com.calravel.pma.feature.messaging.interactor

/**
 * A push-notification topic the user can subscribe to.
 */
interface Topic {
    val name: String
    val displayName: String
    val description: String
    val hidden: Boolean
    val enabled: Boolean
}
