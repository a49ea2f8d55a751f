package com.calravel.commons.extension.android.view

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/** Moves the accessibility focus (what a screen reader reads) to this view. */
fun View.accessibilityFocus() {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}
