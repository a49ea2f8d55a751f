/*
 * Runs the registration and login form screen and connects its views to a RegistrationViewModel.
 * onCreate builds the binding and subscribes to the view model's LiveData events, which set field
 * errors, show or hide a progress dialog, open a reset-password prompt and finish the activity
 * with RESULT_OK. It calls vm.initialize() only after every observer is registered. Input reaches
 * the view model through submitForm, onSkip and onUserFound, the callback from the sign-in
 * helpers. Both submit paths write mLastSubmittedEmail, and the reset-password dialog reads it.
 */
package com.calravel.pma.feature.registration.view

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookSdk
import com.calravel.R
import com.calravel.databinding.RegistrationActivityRegistrationBinding
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel
import com.calravel.utils.DialogUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RegistrationActivity : Hilt_RegistrationActivity(), SignInHelperCallback {

	/**
	 * Kept in a field so that onUserFound, which runs outside onCreate, can reach the view model.
	 */
	private var vm: RegistrationViewModel? = null
	private lateinit var vb: RegistrationActivityRegistrationBinding
	private var mFacebookSignInHelper: FacebookSignInHelper? = null
	/**
	 * The e-mail from the most recent manual or third-party submit. It stays null until one of
	 * those runs.
	 */
	private var mLastSubmittedEmail: String? = null
	/**
	 * Holds the progress dialog currently shown, or null when none is shown.
	 */
	private var mProgress: ProgressDialog? = null

	var mGoogleSignInHelper: GoogleSignInHelper? = null

	private val mFirstName: TextView
		get() = vb.firstName

	private val mLastName: TextView
		get() = vb.lastName

	private val mEmail: TextView
		get() = vb.email

	private val mPassword: TextView
		get() = vb.password

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		supportActionBar!!.hide()
		// This local val shadows the field, so the listeners below capture a non-null view model.
		val vm = ViewModelProvider(this).get(RegistrationViewModel::class.java).also { this.vm = it }
		vb = RegistrationActivityRegistrationBinding.inflate(LayoutInflater.from(this)).also { binding ->

			binding.root.visibility = View.GONE
			// Tapping empty space on the root closes the keyboard, whichever of the four fields
			// holds focus.
			binding.root.setOnClickListener {
				(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).also {
					it.hideSoftInputFromWindow(binding.firstName.windowToken, 0)
					it.hideSoftInputFromWindow(binding.lastName.windowToken, 0)
					it.hideSoftInputFromWindow(binding.email.windowToken, 0)
					it.hideSoftInputFromWindow(binding.password.windowToken, 0)
				}
			}

			setContentView(binding.root)
			binding.password.transformationMethod = PasswordTransformationMethod()

			// The Facebook helper is created only when the SDK is already initialized. Otherwise
			// it stays null, and the result forwarding below skips it.
			if (FacebookSdk.isInitialized()) {
				mFacebookSignInHelper = FacebookSignInHelper(binding.loginProvirders.loginWithFacebook, this)
			}

			vm.displayForm.observe(this, displayFormHandler(binding, this))
			vm.goSuccess.observe(this) {
				setResult(RESULT_OK)
				finish()
			}
			vm.gotoResetPasswordScreen.observe(this) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.registration__reset_password_url)))) }
			vm.showEmailError.observe(this) { mEmail.error = it }
			vm.showErrorServiceUnavailable.observe(this) { showErrorServiceUnavailable() }
			vm.showPasswordError.observe(this) { mPassword.error = it }
			vm.showProgress.observe(this) {
				if (it) {
					showProgress()
				} else {
					hideProgress()
				}
			}
			// If nothing has been submitted yet, the format argument passed to the string is null.
			vm.showResetPasswordPrompt.observe(this) {
				// The e-mail is inserted into HTML markup, so it is escaped first
				val dialogContent = Html.fromHtml(getString(R.string.registration__reset_password_dialog, mLastSubmittedEmail?.let { email -> TextUtils.htmlEncode(email) }))
				AlertDialog.Builder(this)
					.setTitle(getString(R.string.registration__error_login_failure))
					.setMessage(dialogContent)
					.setPositiveButton(getString(R.string.registration__reset_password)) { _: DialogInterface?, _: Int -> vm.onResetPassword() }
					.setNegativeButton(getString(R.string.dialog_cancel), null)
					.show()
			}

			binding.password.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitForm(this, vm)
				}

				// Returning false leaves the action unconsumed, so the default IME handling still
				// runs.
				false
			}
			binding.password.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
					submitForm(this, vm)
				}

				false
			}
			binding.login.setOnClickListener {
				submitForm(this, vm)
			}
			binding.skip.setOnClickListener {
				vm.onSkip()
			}
		}

		// Called after the observers are attached, so events it emits straight away are not
		// missed.
		vm.initialize()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Each result goes to both helpers, and each helper decides whether the request belongs to
		// it.
		mGoogleSignInHelper?.onActivityResult(requestCode, resultCode, data)
		mFacebookSignInHelper?.onActivityResult(requestCode, resultCode, data)
	}

	override fun onBackPressed() {
		// The cancel result is set before super, which finishes the activity and delivers the
		// result to the caller.
		setResult(RESULT_CANCELED)
		super.onBackPressed()
	}

	private fun showErrorServiceUnavailable() {
		DialogUtils.showErrorDialog(this, R.string.registration_service_unavailable)
	}

	private fun showProgress() {
		// Any earlier dialog is dismissed first, so at most one progress dialog is held and shown.
		hideProgress()
		mProgress = DialogUtils.showProgressDialog(this)
	}

	private fun hideProgress() {
		if (null != mProgress) {
			mProgress!!.dismiss()
			mProgress = null
		}
	}

	/**
	 * The email is recorded even when it is null. A null email cannot be submitted, so the
	 * service-unavailable dialog is shown instead.
	 */
	override fun onUserFound(email: String?, firstName: String?, lastName: String?) {
		mLastSubmittedEmail = email
		if (null != email) {
			vm!!.onThirdPartySubmit(FormData().also {
				it.firstName = firstName
				it.lastName = lastName
				it.email = email
			})
		} else {
			showErrorServiceUnavailable()
		}
	}

	companion object {
		private val TAG = "RegistrationActivity"
		private const val RC_SIGN_IN = 1
		private fun submitForm(activity: RegistrationActivity, vm: RegistrationViewModel) {
			// The email is stored before the view model call, so a reset-password prompt triggered
			// by this submit shows the address the user just entered.
			val email = activity.mEmail.text.toString()
			activity.mLastSubmittedEmail = email
			vm.onSubmitForm(activity.mFirstName.text.toString(), activity.mLastName.text.toString(), email, activity.mPassword.text.toString())
		}
	}
}
