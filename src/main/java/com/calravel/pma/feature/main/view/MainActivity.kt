package com.calravel.pma.feature.main.view

import com.calravel.App
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    companion object {
        /** The extras (a Bundle) that the app was started with, from a notification or a link. */
        @JvmField
        val EXTRA_STARTER_DATA = App.keys.extra("STARTER_DATA")
    }
}
