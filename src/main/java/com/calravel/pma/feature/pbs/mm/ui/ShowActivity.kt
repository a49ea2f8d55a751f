package com.calravel.pma.feature.pbs.mm.ui

import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ShowActivity : Hilt_ShowActivity(), ShowScreen.View {

    @Inject
    lateinit var mPresenter: ShowScreen.Presenter
}
