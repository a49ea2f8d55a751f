/*
 * Groups the show screen's View and Presenter contracts, both without members.
 */
package com.calravel.pma.feature.pbs.mm.presenters

interface ShowScreen {

    interface View

    interface Presenter
}
