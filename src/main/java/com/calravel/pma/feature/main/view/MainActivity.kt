package com.calravel.pma.feature.main.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calravel.App
import com.calravel.R
import com.calravel.model.entity.StationGroup
import com.calravel.pma.app.navigation.AppNavigation
import com.calravel.pma.app.navigation.MenuItem
import com.calravel.pma.app.navigation.NavigationDatasource
import com.calravel.pma.app.navigation.NavigationRequests.ByFragmentClass
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

/** The main screen: the app menu, and the screen of its open item as the content. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * openSection reads these extras: their "controls" string is JSON whose selectNavigation names
     * a section.
     */
    companion object {
        /** The extras (a Bundle) that the app was started with, from a notification or a link. */
        @JvmField
        val EXTRA_STARTER_DATA = App.keys.extra("STARTER_DATA")
    }

    private lateinit var menu: NavigationDatasource
    private lateinit var menuMore: LinearLayout
    /**
     * Each menu item's view, kept so that open can mark the selected item.
     */
    private val menuViews = mutableMapOf<MenuItem, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        menu = NavigationDatasource.forAppMenu(this)
        menuMore = findViewById(R.id.menuMore)
        val menuMain = findViewById<LinearLayout>(R.id.menuMain)
        // Zero width with weight 1 splits the row evenly. For example, 4 items plus the More
        // toggle each get a fifth.
        menu.mainMenuItems.forEach { menuMain.addView(menuView(it), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
        menu.moreMenuItems.forEach { menuMore.addView(menuView(it)) }
        // The More toggle exists only when there are overflow items.
        if (menu.moreMenuItems.isNotEmpty()) {
            menuMain.addView(TextView(this).apply {
                setText(R.string.menu_more_title)
                setOnClickListener { menuMore.visibility = if (menuMore.isShown) View.GONE else View.VISIBLE }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val model = App.ctx().model()
        // Station tabs are set up only when there are stations; with none, they keep their
        // layout's defaults.
        if (model.stations.isNotEmpty()) {
            val stationGroup = StationGroup(model.stations)
            val stationTabs = findViewById<PagedTabsView>(R.id.stationTabs)
            stationTabs.adapter = StreamPickerAdapter(stationGroup.firstLevelStations, true)
            NestedStationPickerController(stationTabs, stationGroup, model.liveSelectedStationIndex)
                .setListener { model.liveSelectedStation = it }
        }
        // On recreation the fragment manager restores the content, so nothing is opened. Otherwise
        // the intent's section opens, or else the first menu item; an empty menu leaves the
        // content empty.
        if (savedInstanceState == null && !openSection(intent)) {
            menu.menuItems.firstOrNull()?.let { open(it) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent opens only its section; one without a known section keeps the current
        // screen.
        openSection(intent)
    }

    private fun menuView(item: MenuItem): View = TextView(this).apply {
        setText(item.title)
        setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
        setOnClickListener { open(item) }
        menuViews[item] = this
    }

    /** Opens the section that the intent names (EXTRA_SECTION, or a starter's controls' selectNavigation), if known. */
    private fun openSection(intent: Intent): Boolean {
        // EXTRA_SECTION wins over the starter data's section. With neither, nothing opens and the
        // result is false.
        val section = intent.getStringExtra(AppNavigation.EXTRA_SECTION)
            ?: intent.getBundleExtra(EXTRA_STARTER_DATA)?.getString("controls")
                ?.let { JSONObject(it).optString("selectNavigation") }
            ?: return false
        val item = menu.findItem(this, section)
        // the app's own request for a screen with its arguments shows it with them
        if (item != null && intent.getBundleExtra(AppNavigation.EXTRA_ARGS) == null) {
            open(item)
            return true
        }
        // a screen out of the menu only when the app itself asked for its fragment class, never a named section
        if (!intent.hasExtra(AppNavigation.EXTRA_ARGS)) return false
        // A name that is not a class, or not a Fragment, gives false rather than an exception.
        val fragmentClass = runCatching { Class.forName(section).asSubclass(Fragment::class.java) }.getOrNull()
            ?: return false
        show(fragmentClass, intent.getBundleExtra(AppNavigation.EXTRA_ARGS))
        return true
    }

    /** Opens a menu item: its screen becomes the content (and the item the selected one), or its page or app opens. */
    fun open(item: MenuItem) {
        // Any tap closes the More panel, even on an item with no navigation.
        menuMore.visibility = View.GONE
        val navigation = item.navigation ?: return
        App.ctx().navigation.navigate(this, navigation)
        // Only items whose screen replaces the content become selected. Items that open a page or
        // an app leave the current selection as it is.
        if (navigation is ByFragmentClass) {
            menuViews.forEach { (it, view) -> view.isSelected = it == item }
        }
    }

    /** Shows a screen as the content. */
    fun show(fragmentClass: Class<out Fragment>, args: Bundle?) {
        // Uses the manager's fragment factory, which also recreates fragments after a restore, so
        // both paths build the screen alike.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass.name)
        fragment.arguments = args
        // No back stack entry is added, so Back does not return to the replaced screen.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }
}
