/*
 * A Hilt-injected activity that serves as its own ShowScreen View, so the presenter it receives is
 * built around itself. Callers open it with an Intent from starter, which carries the show, asset
 * and content-source ids as extras, any of them possibly null. MetricsBundle packs a station's id
 * and name under the same extra keys, so a caller can merge them into that Intent with putExtras.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.content.Intent
import android.os.Bundle
import com.calravel.App
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ShowActivity : Hilt_ShowActivity(), ShowScreen.View {

    /**
     * Assigned during the Hilt base class's onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: ShowScreen.Presenter

    /** The station that the show was opened from, as extras of the starter, for the screen's metrics. */
    class MetricsBundle(val bundle: Bundle) {
        companion object {
            @JvmStatic
            fun create(stationId: Int, stationName: String) = MetricsBundle(Bundle().apply {
                // Uses the activity's own extra keys, so once merged into an Intent these become
                // ordinary extras next to the show and asset ids.
                putInt(EXTRA_STATION_ID, stationId)
                putString(EXTRA_STATION_NAME, stationName)
            })
        }
    }

    companion object {
        @JvmField
        val EXTRA_SHOW_ID = App.keys.extra("SHOW_ID")
        @JvmField
        val EXTRA_ASSET_ID = App.keys.extra("ASSET_ID")
        @JvmField
        val EXTRA_CONTENT_SOURCE = App.keys.extra("CONTENT_SOURCE")
        @JvmField
        val EXTRA_STATION_ID = App.keys.extra("STATION_ID")
        @JvmField
        val EXTRA_STATION_NAME = App.keys.extra("STATION_NAME")
        @JvmField
        val EXTRA_ANALYTIC_ACTION = App.keys.extra("ANALYTIC_ACTION")
        @JvmField
        val EXTRA_ANALYTIC_PARENT_TYPE = App.keys.extra("ANALYTIC_PARENT_TYPE")

        /** @return the Intent that opens the show (or the show's asset) in this screen */
        @JvmStatic
        fun starter(showId: String?, contentSource: String? = null, assetId: String? = null): Intent =
            Intent(App.ctx(), ShowActivity::class.java)
                .putExtra(EXTRA_SHOW_ID, showId)
                .putExtra(EXTRA_ASSET_ID, assetId)
                .putExtra(EXTRA_CONTENT_SOURCE, contentSource)
    }
}
