/*
 * A FrameLayout that declares a singleton-component entry point. Code that Hilt doesn't inject can
 * fetch the app-wide ConfigurationRepo binding through it, for example inside the view where
 * constructor injection isn't available.
 */
package com.calravel.pma.feature.nowplaying.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.calravel.pma.feature.main.interactor.ConfigurationRepo
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

class NowPlayingLargeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Injection {
        fun getConfigurationRepo(): ConfigurationRepo
    }
}
