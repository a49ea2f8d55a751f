// Stand-in for androidx.fragment:fragment-ktx's viewModels() (fragment-ktx is not served here); lifecycle-viewmodel-ktx's ViewModelLazy does the work.
package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
