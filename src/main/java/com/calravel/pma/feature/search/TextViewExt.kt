package com.calravel.pma.feature.search

import android.os.Build
import android.widget.TextView
import androidx.annotation.ColorInt

/** Tints the text cursor (Android 10 and later; before, it keeps the theme's colour). */
fun TextView.setTextCursorColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable = textCursorDrawable?.mutate()?.apply { setTint(color) }
    }
}
