/*
 * Routes a click on a home-screen segment to the right screen by trying handlers in a fixed order,
 * where each returns true once it has launched something and ends the chain. The order is:
 * layout-forced or segment navigation, PBS media, video, on-demand source, the segment's own
 * navigation, and finally the resolved display method. Layout overlays on StationLayout can
 * override what the segment itself asks for, in both navigation and display method. Some steps
 * mutate the Segment, such as its program and displayMethod, before passing it on, so the screens
 * launched later see those values.
 */
package com.calravel.pma.app.navigation

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calravel.App
import com.calravel.R
import com.calravel.activity.ProgramDetailsActivity
import com.calravel.commons.extension.android.content.start
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.model.StationLayouts
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.SegmentDetailsFragment
import com.calravel.pma.feature.main.view.SegmentDetailsHtml
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager
import com.calravel.pma.feature.pbs.mm.ui.PbsMmAssetLaunchHelper
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import com.calravel.pra.metrics.MetricsHelper
import com.calravel.pra.metrics.google.OpenSectionItemParams
import com.calravel.pra.metrics.sectionName
import com.calravel.rbm.data.DisplayMethod
import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.Navigation
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.impl.DisplayMethodConverter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

private const val TAG = "OnSegmentClickHelper"

/**
 * Entry point from a list item: it checks authentication first, then resolves the full Segment
 * from the model's cache by its short info.
 */
fun handleSegmentClick(context: Context, stationLayout: StationLayout, info: SegmentShortInfo) {
    // True means the sign-in dialog is already showing, so the click goes no further.
    if (checkAuthentication(context, stationLayout)) {
        return
    }
    val segment = App.ctx()!!.model().getSegment(info)
    // A null result means the cached segment is gone, so the click is dropped after logging.
    if (segment == null) {
        Log.e(TAG, "Segment cache is invalidated")
        return
    }
    // No analytics station is passed, so the overload falls back to the audio service's station or
    // the live selected one.
    handleSegmentClick(context, stationLayout, segment, null)
}

/**
 * Returns true only when it has shown the dialog, for layouts marked displayAuthenticated while
 * the user is not authorized.
 */
private fun checkAuthentication(context: Context, stationLayout: StationLayout): Boolean {
    val authenticationRequired = stationLayout.authenticateMode == StationLayout.AuthenticateMode.displayAuthenticated
    val isUserNotAuthorized = !App.ctx()!!.model().isUserAuthorized()
    if (authenticationRequired && isUserNotAuthorized) {
        AlertDialog.Builder(context)
            .setMessage(R.string.displayAuthenticatedContentMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }
    return false
}

/**
 * The authentication check lives only in the SegmentShortInfo overload; callers using this
 * overload directly skip it.
 */
fun handleSegmentClick(context: Context, stationLayout: StationLayout, segment: Segment, stationForAnalytics: Station?) {
    // This station may still be null; handleDisplayMethod later uses station!! for browser and
    // in-app links.
    val station = stationForAnalytics ?: App.getAudioService().station ?: App.ctx()!!.model().getLiveSelectedStation()

    if (performOverwrittenNavigation(context, stationLayout, segment)) {
        return
    }
    if (showPbsMM(context, stationLayout, segment)) {
        return
    }
    if (showVideo(context, stationLayout, segment)) {
        return
    }
    val layoutName = stationLayout.headerTitle
    // Runs before the on-demand and display steps, so from here on segment.program is never null,
    // falling back to the layout's header title.
    if (segment.program == null) {
        segment.program = Program(layoutName)
    }
    if (handleOnDemandSource(context, stationLayout, segment)) {
        return
    }
    if (performRegularNavigation(context, stationLayout, segment)) {
        return
    }
    handleDisplayMethod(context, stationLayout, segment, station, layoutName)
}

/**
 * Once a select-navigation overlay exists, this returns true even when it uses the segment's own
 * navigation, so performRegularNavigation is then never reached.
 */
fun performOverwrittenNavigation(context: Context, stationLayout: StationLayout, segment: Segment): Boolean {
    var overwrittenNavigation: Navigation? = null
    // Take the first select-navigation element overlay of stationLayout, if any
    val editNavigation = stationLayout.elementOverlays.firstOrNull { it.isTypeSelectNavigation() }
    if (editNavigation != null) {
        // If forced or the segment has no navigation, take navigation from stationLayout, else take navigation from segment
        overwrittenNavigation = if (editNavigation.forceOverride || segment.selectNavigation == null) {
            // Example: with forceOverride false and a segment that has selectNavigation, the
            // segment's value wins; with forceOverride true, the overlay's value is used.
            Navigation.from(editNavigation.value)
        } else {
            segment.selectNavigation
        }
    }
    // If overwrittenNavigation is not null then navigate to it
    if (overwrittenNavigation != null) {
        navigateOnSegmentClick(context, overwrittenNavigation, stationLayout, segment)
    }
    // If Navigation.from gives null, nothing is launched and the chain continues.
    return overwrittenNavigation != null
}

fun showPbsMM(context: Context, stationLayout: StationLayout, segment: Segment): Boolean {
    if (!PbsMediaManager.isConfigured) {
        return false
    }
    // A show id takes precedence over an asset id when both are set.
    val pbsMmShowId = segment.pbsMmShowId
    if (isNeitherNullNorEmpty(pbsMmShowId)) {
        context.startActivity(ShowActivity.starter(pbsMmShowId, contentSource = null))
        return true
    }
    val pbsMmAssetId = segment.pbsMmAssetId
    if (isNeitherNullNorEmpty(pbsMmAssetId)) {
        PbsMmAssetLaunchHelper.open(
            context,
            pbsMmAssetId,
            PbsMmAssetLaunchHelper.AnalyticData(
                analyticAction = StationLayouts.getNameForAnalytic(stationLayout),
                analyticParentType = "LiveFragment"
            )
        )
        return true
    }
    return false
}

fun showVideo(context: Context, stationLayout: StationLayout, segment: Segment): Boolean {
    // Blank URLs count as absent, so the chain continues.
    if (segment.videoUrl.isNullOrBlank()) {
        return false
    }
    VideoPlayerActivity.Arguments().apply {
        this.segment = segment
        imageUrl = segment.imageUrl
        videoPath = segment.videoUrl
        videoTitle = Html.fromHtml(segment.title).toString()
        // The segment URL is appended as a link block under the description, or nothing when
        // linkBlockOrEmpty gives empty.
        description = Html.fromHtml(segment.segmentDescription + SegmentDetailsHtml.linkBlockOrEmpty(segment.url))
        videoSubtitle = segment.formatAuthors()
        parentType = "LiveFragment"
        parentName = StationLayouts.getNameForAnalytic(stationLayout)
        shareUrl = segment.url
    }.start(context)
    return true
}

/**
 * Starts program details using segment. Does nothing if there is no onDemandSource in segment.
 */
fun handleOnDemandSource(context: Context, stationLayout: StationLayout, segment: Segment): Boolean {
    // When onDemandSource is set, the click counts as handled and true is returned whichever
    // branch runs.
    if (segment.onDemandSource == null) {
        return false
    }
    val programId = segment.id
    val program = segment.program
    when {
        // neither segment id nor program present -> open the on-demand list
        program == null && programId == null -> {
            App.ctx()!!.navigation.router.navigate(OnDemandFragment::class.java)
        }
        // segment id not present but program one -> show program
        program != null && programId == null -> {
            // A last-episode segment opens the details screen by program id; otherwise the program
            // is loaded first.
            if (segment.isRBMOnDemandLastEpisode) {
                SegmentDetailsActivity.start(context, program.id, stationLayout)
            } else {
                startProgramWithPreload(context, segment)
            }
        }
        // both segment id and program are present -> show segment with onDemandSource
        program != null -> {
            SegmentDetailsActivity.start(context, segment, stationLayout)
        }
    }
    return true
}

private fun startProgramWithPreload(context: Context, segment: Segment) {
    val progressDialog =
        ProgressDialog.show(context, null, "Loading program...")
    // Needs segment.program and the live selected station to be non-null; either !! failing goes
    // to onErrorReturn.
    val request = Single.fromCallable {
        val program = segment.program!!
        val programId = program.id
        // Looks for the program among the station's individual on-demand programs by id, then asks
        // for its segments dated now, and fails if both give null.
        App.getStationsService().getIndividualOnDemandPrograms(App.ctx()!!.model().getLiveSelectedStation()!!.id, false)
            .firstOrNull { it.id == programId }
            ?: App.getStationsService().getOnDemandProgramSegments(programId, Date(), Date())
            ?: throw IllegalStateException("Program not found")
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { progressDialog.dismiss() }
        .onErrorReturn {
            // On any failure, the segment's own program is reused with the segment title and month
            // grouping, so details still open.
            val program = segment.program!!
            program.title = segment.title
            program.groupingStyle = Program.ProgramGroupingStyle.MONTH
            program
        }
        // show program in any case
        .subscribe({ program -> ProgramDetailsActivity.start(context, program, null) }, { Log.e(TAG, "Can't open the program", it) })
    // the screen's end ends the preload, and so its dialog
    (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) request.dispose()
    })
}

/**
 * Uses only the segment's own navigation; layout overrides were handled earlier.
 */
fun performRegularNavigation(context: Context, stationLayout: StationLayout, segment: Segment): Boolean {
    val selectNavigation = segment.selectNavigation
    if (selectNavigation == null) {
        return false
    }
    navigateOnSegmentClick(context, selectNavigation, stationLayout, segment)
    return true
}

fun handleDisplayMethod(context: Context, stationLayout: StationLayout, segment: Segment, station: Station?, layoutName: String?) {
    val displayMethod = resolveDisplayMethod(stationLayout, segment)
    val url = segment.url
    when (displayMethod) {
        DisplayMethod.IN_BROWSER_LINK ->
            if (isNeitherNullNorEmpty(url)) {
                context.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                sendOpenSectionItemAnalytics(station!!, StationLayouts.getNameForAnalytic(stationLayout), segment)
            }
        DisplayMethod.IN_APP_LINK ->
            if (segment.videoUrl != null && segment.videoUrl == url) {
                SegmentDetailsFragment.segmentVideoLauncher(segment).apply {
                    childSecurity = true
                    parentType = "LiveFragment"
                    parentName = StationLayouts.getNameForAnalytic(stationLayout)
                }.start(context)
            } else {
                // Storing the resolved method on the segment lets DisplayFeatureResolver and the
                // launched screen use it.
                segment.displayMethod = displayMethod
                DisplayFeatureResolver.resolveDisplayFeatures(segment, stationLayout)
                startInAppLinkInWebActivity(context, segment, station!!, sectionName(stationLayout))
            }
        DisplayMethod.IN_NEWS_RIVER_LINK, DisplayMethod.IN_APP_DESCRIPTION, DisplayMethod.UNSPECIFIED -> {
            segment.displayMethod = displayMethod
            DisplayFeatureResolver.resolveDisplayFeatures(segment, stationLayout)
            SegmentDetailsActivity.start(context, segment, stationLayout)
        }
        else -> {}
    }
}

/**
 * Example: overlay value X with forceOverride false and segment IN_APP_LINK gives IN_APP_LINK; the
 * same overlay with segment UNSPECIFIED gives X deserialized.
 */
fun resolveDisplayMethod(sl: StationLayout, segment: Segment): DisplayMethod {
    // take select display method from stationLayout if it exists or from segment
    val elementOverlay = sl.elementOverlays.firstOrNull { it.type == ElementOverlay.Type.SELECT_DISPLAY_METHOD }
    var selectedDisplayMethod = elementOverlay?.let {
        if (it.forceOverride || segment.displayMethod == DisplayMethod.UNSPECIFIED)
            DisplayMethodConverter().deserialize(it.value)
        else
            segment.displayMethod
    }
    // if failed to parse display method from stationLayout then use segment one
    if (selectedDisplayMethod == null) {
        selectedDisplayMethod = segment.displayMethod
    }
    return selectedDisplayMethod
}

fun startInAppLinkInWebActivity(context: Context, segment: Segment, station: Station, layoutName: String) {
    // With isHidePlayer set, both the player and its audio URL are left out.
    val showAudioPlayer = !segment.isHidePlayer
    WebActivity.Arguments(
        uri = Uri.parse(segment.url),
        title = segment.title,
        showPlayer = showAudioPlayer,
        audioUrl = if (showAudioPlayer) segment.audioUrl else null,
        segment = segment
    )
        .launcher()
        .putExtra(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, "Home View")
        .start(context)
    sendOpenSectionItemAnalytics(station, layoutName, segment)
}

fun sendOpenSectionItemAnalytics(station: Station, layoutName: String, segment: Segment) {
    // Sends station id as text, station name, layout name and segment title; the last two fields
    // stay null.
    App.ctx()!!.metrics().analytics().openSectionItem(
        OpenSectionItemParams(
            station.id.toString(),
            station.name,
            layoutName,
            segment.title,
            null,
            null
        )
    )
}
