/*
 * Registers PlayerControlViewModel with Hilt's view-model lookup in two halves. BindsModule puts
 * the instance into the view-model component's map under the class's full name. KeyModule adds
 * that same name to the key set in the activity-retained component.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlayerControlViewModel_HiltModules {
  private PlayerControlViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.calravel.pma.feature.player.presenter.PlayerControlViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PlayerControlViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must be the same string as the BindsModule key.
      return "com.calravel.pma.feature.player.presenter.PlayerControlViewModel";
    }
  }
}
