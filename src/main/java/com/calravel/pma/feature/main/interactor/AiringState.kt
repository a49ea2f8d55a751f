package com.calravel.pma.feature.main.interactor

import com.calravel.rbm.data.SegmentShortInfo
import java.util.Date

/** Whether a river card can be opened: one that airs later is not enabled yet. */
enum class AiringState {
    ENABLED, UPCOMING;

    companion object {
        /** The card's state from its air date; null when it has none. */
        fun airingState(info: SegmentShortInfo): AiringState? {
            val airDate = info.airDate ?: return null
            return if (airDate.after(Date())) UPCOMING else ENABLED
        }
    }
}
