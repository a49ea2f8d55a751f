package com.calravel.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.commons.connection.http.Httpx
import com.calravel.databinding.SplashScreenBinding
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.registration.view.RegistrationActivity
import com.calravel.pra.initialization.Initialization
import com.calravel.pra.initialization.Initialization.State
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.DrawableCache
import com.calravel.utils.LogUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.Subject

/**
 * Splash screen that can appear over the lock screen. While resumed, it listens to the app-wide
 * initialization state subject and reacts to each state: it shows dialogs, starts registration or
 * offers station selection. When the subject completes, it opens MainActivity once the minimum
 * splash time has passed.
 */
class InitialActivity : BaseActivity() {

    private val vb by viewBinding(SplashScreenBinding::inflate)
    /**
     * One listener instance is reused across every resume, so it only ever holds the disposable of
     * its latest subscription.
     */
    private val initListener = AppInitListener()
    /**
     * Wall-clock time at creation; startDelayedMainActivity subtracts it from the current time to
     * work out how much splash time is left.
     */
    private var mStartingTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        turnScreenOnAndKeyguardOff()
        setContentView(vb.root)
        setChildSecurityCheckEnabled(false)
        isStarting = true
        mStartingTime = System.currentTimeMillis()
    }

    /**
     * API 27 and above use the activity-level setters, and older versions use the equivalent
     * window flags. The keyguard dismissal request is only made from API 26 up, so below that the
     * keyguard stays as it is.
     */
    fun turnScreenOnAndKeyguardOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }

    /**
     * Reverses only the show-when-locked and turn-screen-on settings; it does nothing with the
     * keyguard.
     */
    fun turnScreenOffAndKeyguardOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } else {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribing on every resume means that coming back from registration or station
        // selection subscribes again; AppInitListener disposes the previous subscription when the
        // new one arrives.
        subscribeToAppInitializer()
    }

    override fun onStop() {
        // Disposing here means no state is handled between onStop and the next onResume.
        unsubscribeFromAppInitializer()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Setting the resource again lets Android pick the drawable variant that matches the new
        // configuration.
        vb.splashImageView.setImageResource(R.drawable.splash_screen_bg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful registration, stored credentials are installed for HTTP basic auth
        // when the user is authorized. The subject is then completed, which reaches
        // AppInitListener.onComplete and leads to MainActivity. If registration is cancelled, the
        // splash simply finishes.
        if (requestCode == REGISTER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (model.isRbmUserAuthorized) {
                    Httpx.installBasicAuthenticator(App.getSettings().userLogin, App.getSettings().userPassword)
                }
                initialization().onComplete()
            } else {
                LogUtils.d(TAG, "Registration canceled")
                finish()
            }
        } else if (requestCode == SELECT_FAVORITE_STATION_CODE && resultCode == Activity.RESULT_OK) {
            vb.progressBar.visibility = View.VISIBLE
            vb.selectStation.visibility = View.GONE
            initialization().onNext(Initialization.State.RESTART_BRANDED)
        }
    }

    private fun subscribeToAppInitializer() {
        // Delivery is moved to the main thread so the UI calls in AppInitListener are safe
        // whichever thread emits the state.
        initialization().observeOn(AndroidSchedulers.mainThread()).subscribe(initListener)
    }

    private fun unsubscribeFromAppInitializer() {
        initListener.unsubscribe()
    }

    inner class AppInitListener : Observer<State> {
        private var disposable: Disposable? = null
        override fun onSubscribe(d: Disposable) {
            resubscribe(d)
        }

        override fun onNext(initializationState: State) {
            // States that are not listed, including RETRY and RESTART_BRANDED that this activity
            // pushes itself, fall into the empty else branch and are ignored.
            when (initializationState) {
                State.ACCOUNT_DELETION_DONE -> showAccountDeletionDone()
                State.ACCOUNT_DELETION_IN_PROGRESS -> showAccountDeletionInProgress()
                State.CONNECTION_ESTABLISHED -> {
                    App.toast(getString(R.string.initial_activity_connection_is_established))
                }
                State.REQUESTING_STATION_SELECTION -> startNonBranded()
                State.REQUESTING_REGISTRATION -> startRegistration()
                State.CONNECTION_ERROR -> showConnectionProblemMessage()
                State.SERVICE_ERROR_RETRY -> App.toast(R.string.connection_error_retry)
                else -> {
                }
            }
        }

        /**
         * An error only shows a toast, and the activity stays on the splash screen.
         */
        override fun onError(e: Throwable) {
            App.toast(getString(R.string.initial_activity_error_occurred))
        }

        override fun onComplete() {
            startDelayedMainActivity()
        }

        /**
         * The field is not cleared, so calling this again disposes the same subscription again,
         * which RxJava disposables allow.
         */
        fun unsubscribe() {
            if (disposable != null) {
                disposable!!.dispose()
            }
        }

        /**
         * The old subscription is disposed before the new one is stored, so at most one
         * subscription is active at a time.
         */
        private fun resubscribe(d: Disposable) {
            unsubscribe()
            this.disposable = d
        }
    }

    /**
     * Both account-deletion dialogs hide the spinner and close the whole app from their only
     * button.
     */
    fun showAccountDeletionDone() {
        vb.progressBar.visibility = View.GONE
        AlertDialog.Builder(this)
            .setMessage(R.string.account_deletion_account_was_deleted)
            .setNeutralButton(R.string.dialog_exit) { dialog: DialogInterface, which: Int -> App.close() }
            .show()
    }

    fun showAccountDeletionInProgress() {
        vb.progressBar.visibility = View.GONE
        AlertDialog.Builder(this)
            .setMessage(R.string.account_deletion_still_processing)
            .setNeutralButton(R.string.dialog_exit) { dialog: DialogInterface, which: Int -> App.close() }
            .show()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Exit, which closes the app, or
     * Retry, which feeds RETRY into the initialization subject.
     */
    fun showConnectionProblemMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.no_network_title))
        builder.setMessage(getString(R.string.no_network_description))
        builder.setCancelable(false)
        builder.setNegativeButton(getString(R.string.initial_activity_exit)) { dialogInterface: DialogInterface?, i: Int -> App.close() }
        builder.setPositiveButton(getString(R.string.initial_activity_retry)) { dialogInterface: DialogInterface?, i: Int -> initialization().onNext(Initialization.State.RETRY) }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The spinner is swapped for the select button. Its click opens the station picker under
     * SELECT_FAVORITE_STATION_CODE, and the result is handled in onActivityResult.
     */
    fun startNonBranded() {
        vb.selectStation.visibility = View.VISIBLE
        vb.progressBar.visibility = View.GONE
        vb.selectStation.setOnClickListener { v: View? -> startActivityForResult(AddStationActivity.getIntentSelectPrimaryStation(this), SELECT_FAVORITE_STATION_CODE) }
    }

    fun startRegistration() {
        startActivityForResult(Intent(this, RegistrationActivity::class.java), REGISTER_CODE)
    }

    /**
     * Pads the splash screen to at least SPLASH_TIME. For example, with SPLASH_TIME at 1000 and
     * 300 ms elapsed since onCreate, the wait is 700 ms; with 1500 ms elapsed, the wait is 0.
     */
    fun startDelayedMainActivity() {
        val diff = System.currentTimeMillis() - mStartingTime
        val msToWait = if (diff < SPLASH_TIME) SPLASH_TIME - diff else 0L

        Handler(Looper.getMainLooper())
            .postDelayed({
                startMainActivity()
            }, msToWait)
    }

    private fun startMainActivity() {
        // Warms the drawable cache and the image loader with each station's logos before the main
        // screen needs them.
        preloadStreamPickerIcons()
        val intent = Intent(this, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_STARTER_DATA, intent.extras)
        startActivity(intent)
        finish()
        App.getSettings().increaseStartsCount()
    }

    private fun preloadStreamPickerIcons() {
        for (station in model.stations) {
            // Header logos are fetched only when their URL is set, but the channel logo is always
            // handed to the image loader.
            if (station!!.headerLogoUrl != null) {
                DrawableCache.fetchDrawble(station.headerLogoUrl, null)
            }
            if (station.activeHeaderLogoUrl != null) {
                DrawableCache.fetchDrawble(station.activeHeaderLogoUrl, null)
            }
            ImageLoader.getInstance().loadImage(station.channelLogo, null)
        }
    }

    private fun initialization(): Subject<State> {
        // Every caller gets the same app-wide subject, which is used both to observe states and to
        // push RETRY, RESTART_BRANDED and completion. The !! throws if App.ctx() returns null.
        return App.ctx()!!.initialization.state
    }

    companion object {
        private const val TAG = "InitialActivity"
        private val SPLASH_TIME = TimeUtils.seconds(1)

        /**
         * Request codes that let onActivityResult tell station selection apart from registration.
         */
        private const val SELECT_FAVORITE_STATION_CODE = 1
        private const val REGISTER_CODE = 2
    }
}
