/*
 * Shows, inside a live list, either the station's most recent song or, when no song is fit for the
 * playlist, an image loaded from the station layout's feed URL. Each content update chooses one of
 * these two branches. setupBackgroundImage loads the image asynchronously and checks the song
 * state again when the image arrives, so a song that appears during loading keeps the image
 * hidden. The holder is marked non-recyclable, and the last non-null layout is kept between
 * updates.
 */
package com.calravel.pma.feature.nowplaying.view

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.pma.feature.main.view.live.HolderContext
import com.calravel.pma.feature.main.view.live.ListItem
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

class PlaylistCenteredHolder(parent: ViewGroup?, holderContext: HolderContext) :
    PlaylistHolder(PlaylistViewHelper.createCenteredView(parent)) {

    private val mPlaylistView: View? = Ui.findView(itemView, R.id.playlistView)
    private val mBackgroundImage: ImageView? = Ui.findView(itemView, R.id.background)
    private val mHolder: PlaylistViewHelper.Holder = PlaylistViewHelper.createHolder(itemView)
    private val mStation: Station = holderContext.station
    /**
     * Last layout received, kept so that an update carrying a null item still has a layout to fall
     * back on.
     */
    private var mStationLayout: StationLayout? = null

    init {
        setIsRecyclable(false)
    }

    override fun update(item: ListItem<StationLayout>?, recipient: Int) {
        if (recipient != RECIPIENT_CONTENT) {
            return
        }

        // A null item or null value keeps the previously stored layout instead of clearing it.
        mStationLayout = item?.value ?: mStationLayout

        if (mStationLayout == null) {
            Log.w(TAG, "Station Layout is NULL")
            return
        }

        val mostRecentSong = NowPlayingService.getMostRecentSong(mStation).orElse(null)

        if (PlaylistDatasource.isValidToShowInPlaylist(mostRecentSong)) {
            mPlaylistView!!.visibility = View.VISIBLE
            // Hiding the image here stops an earlier fallback image from staying visible once a
            // song appears.
            mBackgroundImage!!.visibility = View.GONE

            PlaylistViewHelper.updateHolder(mHolder, mostRecentSong)
        } else {
            mPlaylistView!!.visibility = View.GONE
            // The image view is left as it was until loading completes, because its visibility is
            // only changed in the completion callback.
            setupBackgroundImage(mStationLayout!!)
        }
    }

    private fun setupBackgroundImage(stationLayout: StationLayout) {
        val imageLoader = ImageLoader.getInstance()
        // The cancel, fail and start callbacks do nothing, so a failed load leaves the background
        // image view in whatever state it already had.
        imageLoader.loadImage(stationLayout.feedUrl, object : ImageLoadingListener {
            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                val isSong = { song: SongInfo -> PlaylistDatasource.isValidToShowInPlaylist(song) }
                // The station image is shown only while there is no song to show
                if (!NowPlayingService.getMostRecentSong(mStation).mapToBoolean(isSong).orElse(false)) {
                    mBackgroundImage!!.visibility = View.VISIBLE
                    mBackgroundImage.setImageBitmap(loadedImage)
                }
            }

            override fun onLoadingCancelled(url: String, view: View?) {
            }

            override fun onLoadingFailed(url: String, view: View?, failReason: FailReason) {
            }

            override fun onLoadingStarted(url: String, view: View?) {
            }
        })
    }

    companion object {

        private val TAG = "PlaylistCenteredHolder"
    }
}
