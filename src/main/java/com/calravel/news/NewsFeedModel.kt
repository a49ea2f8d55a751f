package com.calravel.news

import com.calravel.rbm.data.Segment

/** A station's news feed as the news screen shows it: its title, its URL and its articles (null: they couldn't be read). */
class NewsFeedModel {
    var title: String? = null
    var url: String? = null
    /**
     * An empty list is a feed that was read and has no articles.
     */
    var segments: List<Segment>? = null
}
