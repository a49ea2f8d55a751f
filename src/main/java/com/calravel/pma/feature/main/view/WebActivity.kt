/*
 * Hosts a WebFragment that receives this activity's launch arguments, and stops its loading on
 * back press. Arguments carries the uri, title and player options, and launcher() turns it into an
 * intent for this activity; the deprecated startActivity builds that intent from a uri and title
 * for Java callers.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.calravel.R
import com.calravel.commons.extension.android.content.start
import com.calravel.databinding.MainWebActivityBinding
import com.calravel.pma.app.navigation.AppNavigator
import com.calravel.pma.launchArgs
import com.calravel.pma.pmaIntent
import com.calravel.pma.requireLaunchArgs
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

@AndroidEntryPoint
class WebActivity : Hilt_WebActivity() {
    private lateinit var webFragment: WebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing after the base setup, no layout or fragment is
        // prepared.
        if(isFinishing) return

        val binding = MainWebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment comes from the inflated layout, so this must follow setContentView.
        webFragment = binding.content.getFragment<WebFragment>()
        webFragment.launchArgs = requireLaunchArgs<Parcelable>()
        supportActionBar?.setHomeActionContentDescription(R.string.ab_navigation_back_cd)
        navigator = AppNavigator(this, -1)
    }

    override fun onBackPressed() {
        // Stops the page load before the normal back handling closes the activity.
        webFragment.stopLoading()
        super.onBackPressed()
    }

    companion object {
        @Deprecated(
            message = "Remove when all calling sites will be converted to Kotlin",
            replaceWith = ReplaceWith(
                expression = "WebActivity.Arguments(uri = uri, title = title).launcher().startActivityFrom(activity)",
                imports = ["com.calravel.commons.extension.android.content.startActivityFrom"]
            )
        )
        @JvmStatic
        fun startActivity(context: Context, uri: Uri, title: String) {
            Arguments(uri, title).launcher().start(context)
        }
    }

    @Parcelize
    data class Arguments(
        val uri: Uri? = null,
        val title: String? = null,
        val showPlayer: Boolean = false,
        val audioUrl: String? = null,
        val segment: Segment? = null,
    ) : Parcelable {
        fun launcher() = pmaIntent(WebActivity::class, this)
    }
}
