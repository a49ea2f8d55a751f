package com.calravel.pma.feature.main.view.live

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LiveFragment : Hilt_LiveFragment() {
    companion object {
        /** The token of the Live screen's scheduled tasks (the PBS grid's highlight of the next programme). */
        val SCHEDULER_TOKEN = Any()
    }
}
