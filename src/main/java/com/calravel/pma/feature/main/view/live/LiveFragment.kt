package com.calravel.pma.feature.main.view.live

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LiveFragment : Hilt_LiveFragment()
