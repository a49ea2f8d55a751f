package com.calravel.pma.feature.player.entity

/** Which player plays the live streams. */
enum class LivePlayerFactoryType {
    EXO,
    SBT,
    SBT_TWEAKED
}
