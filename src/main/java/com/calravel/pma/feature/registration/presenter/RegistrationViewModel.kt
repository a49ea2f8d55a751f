/*
 * Drives a registration screen and reports every outcome to the UI only through LiveData fields.
 * initialize() runs a login check whose result either shows a dynamic form or goes straight to
 * success. Form submit, skip and third-party submit all send a registration through the same async
 * wrapper and registrationCallback. Each request first sets showProgress to true, and every branch
 * of both callbacks sets it back to false.
 */
package com.calravel.pma.feature.registration.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.commons.android.app.AsyncTaskWrapper
import com.calravel.commons.android.app.RequestException
import com.calravel.commons.android.app.RequestListener
import com.calravel.commons.func.trycatch.Try
import com.calravel.exception.LoginException
import com.calravel.pma.feature.registration.entity.FormConfig
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.interactor.Interactor
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.RbmRequestErrorException
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject

/**
 * ViewModel for the registration form display and actions.
 */
@HiltViewModel
class RegistrationViewModel @Inject constructor(interactor: Interactor) : ViewModel() {

    /**
     * The listener passed to request() is the one that gets the result of the interactor call
     * chained after it, so each flow picks its callback at call time.
     */
    private val interactorAsync = AsyncTaskWrapper(Interactor::class.java, interactor)

    /**
     * The !! throws at construction if App.ctx() returns null, so the view model can't be created
     * without an application context.
     */
    private val registration = App.ctx()!!.model().registration
    /**
     * Display the dynamic registration form
     */
    val displayForm = MutableLiveData<FormConfig>()
    /**
     * Show an error or an info to the user
     */
    val showEmailError = MutableLiveData<String>()
    /**
     * Show an error or an info to the user
     */
    val showPasswordError = MutableLiveData<String>()
    /**
     * Prompt the user to reset their password
     */
    val showResetPasswordPrompt = MutableLiveData<Unit>()
    /**
     * Navigate to the reset password screen
     */
    val gotoResetPasswordScreen = MutableLiveData<Unit>()
    /**
     * Navigate to the success screen
     */
    val goSuccess = MutableLiveData<Unit>()
    /**
     * Show error that the service is down or unavailable
     */
    val showErrorServiceUnavailable = MutableLiveData<Unit>()

    /**
     * Whether to show/hide the progress spinner
     */
    val showProgress = MutableLiveData<Boolean>()

    /**
     * Starts the screen: checkLoginCallback then either shows the form, goes to success, prompts a
     * password reset or shows the service error.
     */
    fun initialize() {
        showProgress.value = true
        interactorAsync.request(checkLoginCallback).checkLogin()
    }

    /**
     * Both fields are checked before deciding, so both errors can show at once. For example, an
     * empty email with password "abc" sets "Can't be empty" and "Password is too short" (3 < 4),
     * and no request is sent. First and last names are not checked.
     */
    fun onSubmitForm(firstName: String, lastName: String, email: String, password: String) {
        var error = false

        if (email.isEmpty()) {
            error = true
            showEmailError.setValue("Can't be empty")
        } else if (!registration.isValidEmail(email)) {
            error = true
            showEmailError.setValue("Invalid email")
        }

        if (password.isEmpty()) {
            error = true
            showPasswordError.setValue("Can't be empty")
        } else if (password.length < 4) {
            error = true
            showPasswordError.setValue("Password is too short")
        }

        if (!error) {
            val formData = FormData()
            formData.firstName = firstName
            formData.lastName = lastName
            formData.email = email
            formData.password = password
            showProgress.value = true
            interactorAsync.request(registrationCallback).register(formData)
        }
    }

    /**
     * Calls register() with no form data, through the same callback as a full submit.
     */
    fun onSkip() {
        showProgress.value = true
        interactorAsync.request(registrationCallback).register()
    }

    fun onResetPassword() {
        gotoResetPasswordScreen.value = Unit
    }

    /**
     * Any password already on data is replaced by a random UUID string before it is sent.
     */
    fun onThirdPartySubmit(data: FormData) {
        showProgress.value = true
        data.password = UUID.randomUUID().toString()
        interactorAsync.request(registrationCallback).register(data)
    }

    internal fun hideProgress() {
        showProgress.value = false
    }

    internal fun showProgress() {
        showProgress.value = true
    }

    /**
     * Member extension, so showResetPasswordPrompt.invoke() and similar calls fire a Unit event,
     * but only inside this class.
     */
    internal fun MutableLiveData<Unit>.invoke() {
        this.value = Unit
    }

    /**
     * Maps registration results. A request failure shows the service error. A LoginException, an
     * AuthenticationException, or an Rbm error containing "Login has already been taken" prompts a
     * password reset. Any other failure shows the service error, and success goes to the success
     * screen.
     */
    private val registrationCallback = object : RequestListener<Try<Void>> {

        override fun onRequestFailure(requestException: RequestException) {
            showErrorServiceUnavailable.value = Unit
            showProgress.value = false
        }

        override fun onRequestSuccess(result: Try<Void>) {
            if (result.isFailure) {
                val e = result.exception
                if (e is LoginException) {
                    showResetPasswordPrompt.invoke()
                } else if (e is AuthenticationException) {
                    showResetPasswordPrompt.invoke()
                } else if (e is RbmRequestErrorException && e.contains("Login has already been taken")) {
                    showResetPasswordPrompt.invoke()
                } else {
                    showErrorServiceUnavailable.invoke()
                }
            } else {
                goSuccess.invoke()
            }

            hideProgress()
        }
    }

    private val checkLoginCallback = object : RequestListener<Try<FormConfig?>> {

        override fun onRequestFailure(requestException: RequestException) {
            showErrorServiceUnavailable.invoke()
            showProgress.value = false
        }

        // A successful result holding a null config means no form is needed, so the flow skips
        // straight to success.
        override fun onRequestSuccess(result: Try<FormConfig?>) {
            if (result.isSuccess) {
                val config = result.get()
                if (config != null) {
                    displayForm.value = config
                } else {
                    goSuccess.invoke()
                }
            } else {
                val exception = result.exception
                // Unlike registrationCallback, only the taken-login Rbm error prompts a reset
                // here. A LoginException or AuthenticationException falls through to the
                // service-unavailable error.
                if (exception is RbmRequestErrorException && exception.contains("Login has already been taken")) {
                    showResetPasswordPrompt.invoke()
                } else {
                    showErrorServiceUnavailable.invoke()
                }
            }

            hideProgress()
        }
    }

    companion object {
        private const val TAG = "Registration/ViewModel"
    }
}
