package com.calravel.pma.feature.main.data

import android.util.Log
import com.calravel.news.NewsFeedHandler
import com.calravel.rbm.data.Segment
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.URL
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * News feeds (RSS 2.0, Atom, NPR-ML) read from their URLs.
 */
object LiveFeeds {
    private const val TAG = "LiveFeeds"

    /**
     * Reads the feed's items, at most [limit] of them (all if null or 0).
     * Items whose category is [selection] are selected, [selectionQuantity] of them at most (all if 0).
     * [onFeedParsed] gets the handler afterwards, for the feed-level filter criteria and display features.
     *
     * @return the segments, or null if the feed could not be read
     */
    @JvmStatic
    fun fetchNews(
        url: URL,
        selection: String?,
        selectionQuantity: Int,
        limit: Int?,
        onFeedParsed: ((NewsFeedHandler) -> Unit)?
    ): List<Segment>? {
        val segments = ArrayList<Segment>()
        val handler = NewsFeedHandler(url.toString(), selection, selectionQuantity, limit ?: 0) { segments.add(it) }
        try {
            FirebasePerfUrlConnection.openStream(url).use { stream ->
                SAXParserFactory.newInstance().newSAXParser().parse(InputSource(stream), handler)
            }
        } catch (e: NewsFeedHandler.BreakParsingException) {
            // the limit is reached
        } catch (e: IOException) {
            Log.w(TAG, "Can't read feed $url", e)
            return null
        } catch (e: SAXException) {
            Log.w(TAG, "Can't parse feed $url", e)
            return null
        } catch (e: ParserConfigurationException) {
            Log.w(TAG, "Can't parse feed $url", e)
            return null
        }
        onFeedParsed?.invoke(handler)
        return segments
    }
}
