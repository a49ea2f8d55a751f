/*
 * Marks the tutorial as seen, which makes ShouldShowTutorialUseCase return false until another
 * matching version.
 */
package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App
import com.calravel.BuildConfig

object WhenTutorialWatchedUseCase {

    operator fun invoke() {
        val s = App.getSettings()
        s.isFirstStart = false
        // save show tutorial version
        s.tutorialShownForAppVersion.set(BuildConfig.VERSION_NAME)
    }
}
