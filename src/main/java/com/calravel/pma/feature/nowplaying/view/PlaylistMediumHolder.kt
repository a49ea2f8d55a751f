/*
 * Shows a station's playlist as a nested list of songs inside a live list item. update reads the
 * most recent song and the station's playlist. When that song is fit for the playlist, it fills
 * the inner RecyclerView through PlaylistAdapter, creating the adapter on first use and replacing
 * its songs afterward; otherwise the inner list is hidden. Each song row joins its non-empty
 * fields into one title line, loads a thumbnail and shows one link per non-empty store URL, and a
 * click opens that URL with an ACTION_VIEW intent. After filling the list, the holder may scroll
 * the outer list back to its top.
 */
package com.calravel.pma.feature.nowplaying.view

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.pma.feature.main.view.live.HolderContext
import com.calravel.pma.feature.main.view.live.ListItem
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import kotlin.jvm.JvmStatic

class PlaylistMediumHolder(parent: ViewGroup, holderContext: HolderContext) :
    PlaylistHolder(R.layout.item_live_playlist_medium, parent) {

    private val station: Station = holderContext.station

    /**
     * Inner song list, looked up once in init and asserted non-null there.
     */
    private val playlistView: RecyclerView

    init {
        playlistView = itemView.findViewById<RecyclerView>(R.id.playlistRecyclerView)!!
        setIsRecyclable(false)
        playlistView.visibility = View.VISIBLE
    }

    override fun update(item: ListItem<StationLayout>?, recipient: Int) {
        if (recipient != RECIPIENT_CONTENT) {
            return
        }

        val mostRecentSong = NowPlayingService.getMostRecentSong(station).orElse(null)

        // The playlist is fetched before the song check, so it is read even on updates that end up
        // hiding the list.
        val playlist = PlaylistDatasource.getPlaylistForPlaylist(station.id)

        if (PlaylistDatasource.isValidToShowInPlaylist(mostRecentSong)) {
            // Only the first update with a valid song creates an adapter, and later updates reuse
            // it along with its view holders.
            var adapter: PlaylistAdapter? = playlistView.adapter as PlaylistAdapter?

            if (adapter == null) {
                val inflater = LayoutInflater.from(itemView.context)
                adapter = PlaylistAdapter(inflater, playlist)
                playlistView.adapter = adapter
            } else {
                // The adapter's own list is replaced in place so that notifyDataSetChanged rebinds
                // every row from the new songs.
                adapter.songs.clear()
                adapter.songs.addAll(playlist)
                adapter.notifyDataSetChanged()
            }

            checkIfAtTopOfScreen()

            playlistView.visibility = View.VISIBLE
        } else {
            playlistView.visibility = View.GONE
        }
    }

    /**
     * Scrolls the outer list to position 0 when its first item is visible and this holder sits at
     * or above the last visible position. For example, with first 0 and last 3, a holder at 2
     * scrolls the list; with first 1 it does not. Nothing happens unless the item is attached
     * directly to a RecyclerView, and that RecyclerView's layout manager is cast to
     * LinearLayoutManager.
     */
    private fun checkIfAtTopOfScreen() {
        val parent = itemView.parent

        if (parent is RecyclerView) {
            val layoutManager = parent.layoutManager as LinearLayoutManager

            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()

            if (firstPosition == 0 && layoutPosition <= lastPosition) {
                parent.scrollToPosition(0)
            }
        }
    }

    /**
     * Binds the mutable songs list, which is exposed so the owning holder can swap its contents
     * and then call notifyDataSetChanged.
     */
    class PlaylistAdapter(val inflater: LayoutInflater, val songs: MutableList<SongInfo>) :
        RecyclerView.Adapter<PlaylistAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(inflater.inflate(R.layout.item_playlist_med_view, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(songs[position])
        }

        override fun getItemCount(): Int {
            return songs.size
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            private val icon: ImageView
            private val songTitle: TextView
            private val itunes: TextView
            private val amazon: TextView
            private val arkiv: TextView

            init {
                icon = itemView.findViewById(R.id.iconImageView)
                songTitle = itemView.findViewById(R.id.songTitleTextView)
                itunes = itemView.findViewById(R.id.itunesTextView)
                amazon = itemView.findViewById(R.id.amazonTextView)
                arkiv = itemView.findViewById(R.id.arkivTextView)

                itunes.setOnClickListener(this)
                amazon.setOnClickListener(this)
                arkiv.setOnClickListener(this)
            }

            fun bind(songInfo: SongInfo) {

                val output = mutableListOf<String>()
                // Fields are gathered in this fixed order. Null or empty ones are dropped and the
                // rest are joined with joinToString's default ", ", so title "Song", artist "Band"
                // and track number "3" give "Song, Band, Track no. 3".
                val listOfVals = arrayOf(
                    songInfo.trackName,
                    songInfo.artistName,
                    songInfo.collectionName,
                    concatIfAllNotEmpty("Track no. ", songInfo.trackNumber),
                    songInfo.composerName,
                    songInfo.conductor,
                    songInfo.ensembles
                )
                for (s in listOfVals) {
                    if (s != null && !s.isEmpty())
                        output.add(s)
                }
                songTitle.text = output.joinToString()

                ImageLoader.getInstance().displayImage(
                    songInfo.thumbnailUrl,
                    icon,
                    PlaylistViewHelper.getDisplayOptions()
                )

                setTagOrGone(itunes, songInfo.itunesUrl)
                setTagOrGone(amazon, songInfo.amazonUrl)
                setTagOrGone(arkiv, songInfo.arkivUrl)
            }

            /**
             * The URL is stored as the view's tag so that onClick can read it back, and an empty
             * URL hides the link.
             */
            private fun setTagOrGone(view: View, url: CharSequence) {
                view.tag = url
                view.visibility = if (url.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun onClick(v: View) {
                val url = v.tag
                // Opens the stored URL with whatever activity handles ACTION_VIEW for it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url as String))
                v.context.startActivity(intent)
            }

            companion object {
                @JvmStatic
                fun concatIfAllNotEmpty(vararg strings: String?): String? {
                    val sb = StringBuilder()
                    for (str in strings) {
                        if (str.isNullOrEmpty()) {
                            return null
                        }
                        sb.append(str)
                    }
                    return sb.toString()
                }
            }
        }
    }

    companion object {

        private val TAG = "PlaylistMediumHolder"
    }
}
