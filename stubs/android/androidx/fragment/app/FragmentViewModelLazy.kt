// Stand-in for androidx.fragment:fragment-ktx 1.5 (not served; the served 1.3 passes no creation extras, which Hilt 2.44 on lifecycle 2.5 needs): viewModels() and activityViewModels(); lifecycle-viewmodel-ktx's ViewModelLazy does the work.
package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

inline fun <reified VM : ViewModel> Fragment.activityViewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }, { requireActivity().defaultViewModelCreationExtras })
