/*
 * An alarm fragment that Hilt can inject; it declares no members of its own.
 */
package com.calravel.pma.feature.alarm.view

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmFragment : Hilt_AlarmFragment()
