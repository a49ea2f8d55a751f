package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App

object WhenTutorialWatchedUseCase {

    operator fun invoke() {
        val s = App.getSettings()
        s.isFirstStart = false
        // save show tutorial version
        s.tutorialShownForAppVersion.set("4.6.5")
    }
}
