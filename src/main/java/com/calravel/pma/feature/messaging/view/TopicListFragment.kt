/*
 * The topic list screen, a fragment whose dependencies Hilt injects.
 */
package com.calravel.pma.feature.messaging.view

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TopicListFragment : Hilt_TopicListFragment()
