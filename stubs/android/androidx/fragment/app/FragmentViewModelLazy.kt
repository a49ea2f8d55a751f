// Stand-in for androidx.fragment:fragment-ktx's viewModels() and activityViewModels() (fragment-ktx is not served here); lifecycle-viewmodel-ktx's ViewModelLazy does the work.
package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

inline fun <reified VM : ViewModel> Fragment.activityViewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }, { requireActivity().defaultViewModelCreationExtras })
