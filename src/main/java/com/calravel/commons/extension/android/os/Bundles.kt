package com.calravel.commons.extension.android.os

import android.content.Intent
import android.os.Bundle

/** An explicit intent to [className] of [packageName] that carries this bundle as its extras. */
fun Bundle.toIntent(packageName: String, className: String): Intent =
    Intent().setClassName(packageName, className).putExtras(this)
