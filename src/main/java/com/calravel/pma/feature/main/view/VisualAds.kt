package com.calravel.pma.feature.main.view

import android.content.res.Configuration
import com.calravel.rbm.data.Underwriting
import com.calravel.rbm.data.VisualAd
import kotlin.math.abs

/**
 * The underwriting's ad of the style's type that fits best: first the screen [orientation], then the style's size,
 * then the width nearest [targetWidth]; null if it has none of that type.
 */
fun pickTheBestAdSize(underwriting: Underwriting, style: VisualAd.Style, orientation: Int, targetWidth: Int): VisualAd? {
    val wanted = if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
    return underwriting.visualAds
        .filter { it.style().type == style.type }
        .minWithOrNull(compareBy<VisualAd>(
            { !wanted.equals(it.orientation, ignoreCase = true) },
            { it.style().size != style.size },
            { abs(it.width - targetWidth) }))
}
