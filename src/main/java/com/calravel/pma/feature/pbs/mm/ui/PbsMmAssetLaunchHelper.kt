/*
 * Builds ShowActivity's starter with only an asset id, leaving the show id and content source
 * null, and adds the two analytics strings as extras.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.content.Context

/** Opens a PBS Media Manager asset in ShowActivity. */
object PbsMmAssetLaunchHelper {

    /**
     * The analytics action and parent type, copied unchanged into the Intent's extras.
     */
    data class AnalyticData(val analyticAction: String, val analyticParentType: String)

    @JvmStatic
    fun open(context: Context, assetId: String?, analyticData: AnalyticData) {
        context.startActivity(
            ShowActivity.starter(showId = null, contentSource = null, assetId = assetId)
                .putExtra(ShowActivity.EXTRA_ANALYTIC_ACTION, analyticData.analyticAction)
                .putExtra(ShowActivity.EXTRA_ANALYTIC_PARENT_TYPE, analyticData.analyticParentType)
        )
    }
}
