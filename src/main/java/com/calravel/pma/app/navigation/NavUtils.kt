package com.calravel.pma.app.navigation

import android.util.Patterns
import com.google.common.base.CharMatcher
import com.calravel.commons.funx.Funx
import com.calravel.model.Model
import com.calravel.rbm.data.Station
import java.util.Locale
import java.util.Optional
import kotlin.jvm.JvmStatic

object NavUtils {
    internal const val URL_PART_HTTP = "http://"
    private const val URL_PART_HTTPS = "https://"
    private val schemeDelimiters = CharMatcher.anyOf(":/")

    /**
     * @return Url with proper scheme or empty if not a valid url
     */
    @JvmStatic
    fun fixUrl(s: String?): Optional<String> {
        return Funx.optional(s)
            .map { CharMatcher.whitespace().removeFrom(it) }
            .map { str ->
                if (str.contains("://")) {
                    str
                } else {
                    prependScheme(str)
                }
            }
            .filter { url ->
                try {
                    if (!url.hasScheme()) {
                        // https and http are the only possible schemes we have
                        Patterns.WEB_URL.matcher(URL_PART_HTTP + url).matches().or(
                            Patterns.WEB_URL.matcher(URL_PART_HTTPS + url).matches()
                        )
                    } else Patterns.WEB_URL.matcher(url).matches()
                } catch (ex: Exception) {
                    // Any exception from matching rejects the URL, so the Optional is empty.
                    false
                }
            }
            .toJava()
    }

    private fun String.hasScheme(): Boolean {
        return lowercase(Locale.ROOT).startsWith(URL_PART_HTTP)
            || lowercase(Locale.ROOT).startsWith(URL_PART_HTTPS)
    }

    private fun prependScheme(str: String): String {
        return URL_PART_HTTP + schemeDelimiters.trimLeadingFrom(str)
    }

    @JvmStatic
    fun getCurrentOrMainStationProp(model: Model, getter: (Station) -> String): String? = sequenceOf(
        model.liveSelectedStation,
        model.primaryStation
    ).findFirstValidProp(
        getter,
        ::validStationProp
    )

    private fun validStationProp(prop: String?): Boolean = !prop.isNullOrBlank()

    /**
     * The sequence is lazy, so the accessor runs only until the first valid value. If the live
     * station gives a non-blank value, the primary station is never read. Null stations are
     * skipped.
     */
    private fun <T : Any, U> Sequence<T?>.findFirstValidProp(
        accessor: (T) -> U,
        valid: (U) -> Boolean
    ): U? = filterNotNull()
        .map(accessor)
        .filter(valid)
        .firstOrNull()
}
