package com.calravel.news

import androidx.fragment.app.Fragment

/** Stands in for NewsFragment.kt (excluded from the build until issue #15 lands it; delete this file then). */
class NewsFragment : Fragment()
