/*
 * Shows a toggle group for choosing the live player implementation and keeps it in sync with the
 * view model both ways. The view model's current type checks the matching button, and a newly
 * checked button sends its type back to the view model. Two private maps convert between enum
 * values and button ids.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButtonToggleGroup
import com.calravel.R
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.FragmentPlayerExperimentalBinding
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ExperimentalFragment : Hilt_ExperimentalFragment(R.layout.fragment_player_experimental) {

    private val vm: ExperimentalViewModel by viewModels()
    private val vb by viewBinding(FragmentPlayerExperimentalBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Make sure the check button is set based upon the current player type.
        vm.currentPlayerType.observe(viewLifecycleOwner) { pt ->
            checkButton(vb.toggleButtonGroup, getCheckBtnId(pt))
        }
        // This fires for user taps and also for the programmatic check made by the observer above.
        vb.toggleButtonGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) vm.selectPlayer(getPlayerType(checkedId))
        }
    }

    /**
     * This `when` covers every enum value, so a new player type needs a button id here.
     */
    private fun getCheckBtnId(pt: LivePlayerFactoryType) = when (pt) {
        LivePlayerFactoryType.EXO -> R.id.exo_player
        LivePlayerFactoryType.SBT -> R.id.sbt_player
        LivePlayerFactoryType.SBT_TWEAKED -> R.id.sbt_player_tweaked
    }

    /**
     * Any id other than these three buttons throws.
     */
    private fun getPlayerType(viewId: Int) = when (viewId) {
        R.id.exo_player -> LivePlayerFactoryType.EXO
        R.id.sbt_player -> LivePlayerFactoryType.SBT
        R.id.sbt_player_tweaked -> LivePlayerFactoryType.SBT_TWEAKED
        else -> throw IllegalArgumentException("Unknown view ID")
    }

    private fun checkButton(group: MaterialButtonToggleGroup, id: Int) {
        // An id of zero leaves the group unchanged.
        if (id != 0) group.check(id)
    }
}
