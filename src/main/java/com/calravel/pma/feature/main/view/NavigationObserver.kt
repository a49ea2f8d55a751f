package com.calravel.pma.feature.main.view

import androidx.fragment.app.Fragment
import com.calravel.App
import com.calravel.pma.app.navigation.NavigationRequest

/** Hands a navigation request of the fragment's view model to the app's navigation, from the fragment's activity. */
internal val Fragment.navigationObserver: (NavigationRequest) -> Unit
    get() = { App.ctx().navigation.navigate(requireActivity(), it) }
