/*
 * Shows the account email and connects the account deletion and logout flows to
 * AccountSettingsViewModel. Button clicks go to the view model, which emits LiveData events. The
 * fragment reacts to each event by showing a dialog, and the dialog's buttons call back into the
 * view model. The exit event ends the whole process with exitProcess(0). Each dialog is built on
 * first use and the same instance is reused on later shows.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.calravel.R
import com.calravel.databinding.MainAccountSettingsFragmentBinding
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.system.exitProcess

@AndroidEntryPoint
class AccountSettingsFragment : Hilt_AccountSettingsFragment(R.layout.main_account_settings_fragment) {
    private val vm by viewModels<AccountSettingsViewModel>()

    /**
     * The dialog is built lazily with requireContext(), so it must first be used while the
     * fragment is attached. The observers below are the only callers, and they run only while the
     * view lifecycle is active.
     */
    private val deleteConfirmation: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.account_deletion_confirmation_title)
            .setMessage(R.string.account_deletion_confirmation_message)
            .setPositiveButton(R.string.account_deletion_confirmation_confirm_button) { _, _ ->
                vm.onUserConfirmAccountDeletion()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
    }
    /**
     * The positive button reuses the label string from the deletion confirmation dialog.
     */
    private val logoutConfirmation: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure you want to logout of your current account?")
           .setPositiveButton(R.string.account_deletion_confirmation_confirm_button) { _, _ ->
                vm.onUserConfirmAccountLogout()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
    }
    /**
     * This dialog has no negative button, so its only action is Exit, which is forwarded to the
     * view model.
     */
    private val logoutSuccessDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setMessage("You have logged out of your account. To login again, Please press ‘Exit’ and restart the app.")
            .setPositiveButton(R.string.dialog_exit) { _, _ ->
                vm.onUserClickExit()
            }
            .create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is already inflated through the constructor argument, so the binding only
        // binds to the existing view.
        val binding: MainAccountSettingsFragmentBinding = MainAccountSettingsFragmentBinding.bind(view)

        vm.email.observe(viewLifecycleOwner, binding.email::setText)
        vm.showDeleteConfirmation.observe(viewLifecycleOwner) { deleteConfirmation.show() }
        // Any emission kills the process at once, with no further lifecycle callbacks.
        vm.navigateExitApp.observe(viewLifecycleOwner) { exitProcess(0) }
        // The click listener is attached only in this observer, so the logout button has no
        // handler until showLogoutButton emits at least once.
        vm.showLogoutButton.observe(viewLifecycleOwner) { show ->
            binding.buttonLogout.isVisible = show
            binding.buttonLogout.setOnClickListener { vm.onUserClickLogoutButton() }
        }
        vm.showLogoutConfirmation.observe(viewLifecycleOwner) { logoutConfirmation.show() }
        vm.showLogoutSuccessDialog.observe(viewLifecycleOwner) { logoutSuccessDialog.show() }
        binding.buttonAccountDelete
            .setOnClickListener {
                vm.onUserClickAccountDeleteButton()
            }
    }
}
