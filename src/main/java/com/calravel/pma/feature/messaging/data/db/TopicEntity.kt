/*
 * Holds one messaging topic as a data class implementing Topic, so instances compare by value.
 */
package com.calravel.pma.feature.messaging.data.db

import com.calravel.pma.feature.messaging.interactor.Topic

/**
 * With no arguments, an instance is a visible, enabled topic whose text fields are empty.
 */
data class TopicEntity(
    override val name: String = "",
    override val displayName: String = "",
    override val description: String = "",
    override val hidden: Boolean = false,
    override val enabled: Boolean = true
) : Topic
