package com.calravel.pma.feature.search

import androidx.fragment.app.Fragment

/** Stands in for SearchFragment.java (excluded from the build until issue #15 lands it; delete this file then). */
class SearchFragment : Fragment()
