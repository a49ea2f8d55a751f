package com.calravel.pma.feature.player.view;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel;
import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperimentalFragmentTest {
    @Test
    public void hiltFragmentShowsAndChangesTheLivePlayerType() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ExperimentalFragment fragment = new ExperimentalFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) fragment.requireView();
        assertEquals(R.id.exo_player, group.getCheckedButtonId());

        fragment.requireView().findViewById(R.id.sbt_player).performClick();

        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        ExperimentalViewModel vm = new ViewModelProvider(other).get(ExperimentalViewModel.class);
        assertEquals(LivePlayerFactoryType.SBT, vm.getCurrentPlayerType().getValue());
    }
}
