package com.calravel.pma.feature.pbs.tvss.data.net.dto

/** A call sign's day at the PBS TV schedule service: the listings of each of its feeds (channels). */
class Schedule(private val feeds: List<Feed>) {

    class Feed(val shortName: String, val listings: List<Listing>)

    /** @return the listings of the feed of that short name, none if the day has no such feed */
    fun searchFeedListingsByShortName(shortName: String): List<Listing> =
        feeds.firstOrNull { it.shortName == shortName }?.listings ?: emptyList()
}
