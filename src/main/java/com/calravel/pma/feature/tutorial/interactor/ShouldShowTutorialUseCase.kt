/*
 * Shows the tutorial only if the resource flag allows it and either this is the first start or an
 * update version matches the running one.
 */
package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App
import com.calravel.BuildConfig
import com.calravel.R

object ShouldShowTutorialUseCase {

    operator fun invoke(): Boolean {
        val ctx = App.ctx()!!
        val res = ctx.resources

        val showTutorial = res.getBoolean(R.bool.showTutorial)
        val showTutorialOnUpdate: String = res.getString(R.string.showTutorialOnUpdate)

        val s = App.getSettings()
        val firstStart = s.isFirstStart
        val tutorialShownForAppVersion = s.tutorialShownForAppVersion.get()
        // Example: update version "2.0", running "2.0", stored "1.9" gives true; once "2.0" is
        // stored it gives false.
        return showTutorial && (firstStart || showTutorialOnUpdate == BuildConfig.VERSION_NAME && showTutorialOnUpdate != tutorialShownForAppVersion)
    }
}
