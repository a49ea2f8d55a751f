package com.calravel.pma.feature.main.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.scopes.ViewModelScoped
import java.io.Serializable
import javax.inject.Inject

/** The arguments that a fragment gives its view model: they reach the view model's saved state as its defaults. */
@ViewModelScoped
class ArgumentsProvider<T> @Inject constructor(private val savedStateHandle: SavedStateHandle) {

    fun get(): T = checkNotNull(savedStateHandle.get<T>(KEY)) { "No view model arguments" }

    companion object {
        private const val KEY = "com.calravel.VIEW_MODEL_ARGUMENTS"

        fun <T : Serializable> Fragment.putViewModelArguments(args: T) {
            arguments = (arguments ?: Bundle()).apply { putSerializable(KEY, args) }
        }
    }
}
