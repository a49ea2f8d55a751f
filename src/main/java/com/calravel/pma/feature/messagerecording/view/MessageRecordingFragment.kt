package com.calravel.pma.feature.messagerecording.view

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MessageRecordingFragment : Hilt_MessageRecordingFragment()
