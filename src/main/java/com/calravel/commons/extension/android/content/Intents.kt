package com.calravel.commons.extension.android.content

import android.content.Context
import android.content.Intent

/** Starts the activity of this intent from [context]. */
fun Intent.start(context: Context) {
    context.startActivity(this)
}
