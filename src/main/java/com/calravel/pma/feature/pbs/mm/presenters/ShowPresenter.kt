/*
 * A show-screen Presenter with no members; the view argument isn't stored.
 */
package com.calravel.pma.feature.pbs.mm.presenters

class ShowPresenter(view: ShowScreen.View) : ShowScreen.Presenter
