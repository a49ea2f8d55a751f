/*
 * View model for picking the live player. It seeds its LiveData from the stored type once, at
 * construction. On each selection it writes the store first and then publishes the type. Observers
 * only see changes made through this instance; a change written elsewhere shows up only in a view
 * model created afterwards.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class ExperimentalViewModel extends ViewModel {
    private final ChangeLivePlayerUseCase changeLivePlayer;
    private final MutableLiveData<LivePlayerFactoryType> currentPlayerType;

    @Inject
    public ExperimentalViewModel(ChangeLivePlayerUseCase changeLivePlayer) {
        this.changeLivePlayer = changeLivePlayer;
        // Starts with a value, so an observer gets the current type as soon as it subscribes.
        currentPlayerType = new MutableLiveData<>(changeLivePlayer.current());
    }

    public LiveData<LivePlayerFactoryType> getCurrentPlayerType() {
        return currentPlayerType;
    }

    public void selectPlayer(LivePlayerFactoryType type) {
        changeLivePlayer.change(type);
        // setValue throws unless called on the main thread.
        currentPlayerType.setValue(type);
    }
}
