package com.calravel.pma.feature.pbs.mm.data.net

import com.calravel.App
import com.calravel.R

/** The PBS Media Manager, used only when the app has a key for it (R.string.pbsMmKey). */
object PbsMediaManager {

    @JvmStatic
    val isConfigured: Boolean
        get() = App.ctx()!!.getString(R.string.pbsMmKey).isNotEmpty()
}
