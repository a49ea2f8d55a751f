/*
 * Drives MainActivity under Robolectric against a local RBM server on port 8642 that supplies the
 * stations and menu. ConfiguredApp resets the RBM settings before the app starts, and the @Before
 * step loads the stations before any activity is built. The helpers start an activity, find views
 * by their visible text, tap them, and read the fragment in the content container or the dialog
 * currently showing, idling the main looper after each step so posted work has run. The tests
 * cover the menu, the station tabs and stream picker, the help items, account settings, and
 * sections or starter data that choose the first screen.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.model.Model;
import com.calravel.news.NewsFragment;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationRequests;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.player.view.PlayerControlFragment;
import com.calravel.rbm.RbmApi;
import com.calravel.testing.RbmStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainActivityTest.ConfiguredApp.class)
public class MainActivityTest {

    /** The app as its process starts: its RBM settings from its resources (earlier tests change them). */
    public static class ConfiguredApp extends App {
        /**
         * Both values are cleared before super.onCreate runs, so that call starts from empty
         * settings.
         */
        @Override
        public void onCreate() {
            RbmApi.config.baseUrl = "";
            RbmApi.config.stationGroupId = null;
            super.onCreate();
        }
    }

    private RbmStub stub;

    /** The build's stations from the stand-in: WVTF with its two streams (WVTW and itself), and WVTR. */
    @Before
    public void loadStations() throws Exception {
        // The port is fixed: the expected URLs below carry 8642.
        stub = new RbmStub(8642);
        // blockingGet waits for the stations, so every activity starts with them already loaded.
        App.getStationsService().loadStations().blockingGet();
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    /**
     * setup() takes the activity through its start lifecycle, and the idle afterwards runs the
     * work it posted, such as fragment transactions.
     */
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity startWithSection(String section) {
        return start(new Intent().putExtra(AppNavigation.EXTRA_SECTION, section));
    }

    /**
     * Idles first, so a pending fragment transaction is committed before the lookup.
     */
    private static Fragment content(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, with
     * contentEquals so styled text still matches. It returns null when nothing matches, and tap
     * then fails on that null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(MainActivity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the latest dialog's decor view only while it is showing, so assertNull(dialog())
     * confirms that a dialog was dismissed.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    @Test
    public void theStartShowsTheMenuAndOpensItsFirstItem() {
        MainActivity activity = start(new Intent());
        Fragment live = content(activity);
        assertTrue(live instanceof LiveFragment);
        // The first menu item opens live for station 586.
        assertEquals(586, live.requireArguments().getInt("stationId"));
        View menuMore = activity.findViewById(R.id.menuMore);
        // The extra menu stays GONE until "More" is tapped.
        assertEquals(View.GONE, menuMore.getVisibility());
        tap(activity, "More");
        assertTrue(menuMore.isShown());
        assertTrue(find(menuMore, "Help and support").isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.playerControl) instanceof PlayerControlFragment);
    }

    @Test
    public void aMenuItemOpensItsScreenPageOrApp() {
        MainActivity activity = start(new Intent());
        tap(activity, "News");
        assertTrue(content(activity) instanceof NewsFragment);
        assertTrue(find(activity.getWindow().getDecorView(), "News").isSelected());

        tap(activity, "About us");
        WebActivity.Arguments page = (WebActivity.Arguments) com.calravel.pma.PmaKt.getLaunchArgs(content(activity));
        assertEquals("http://rbm.stub.example:8642/about", page.getUri().toString());
        // After "About us" the extra menu panel is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.menuMore).getVisibility());

        tap(activity, "PBS Video");
        Intent store = shadowOf(activity).getNextStartedActivity();
        // "PBS Video" starts an intent for the app's store page, rather than opening a screen.
        assertEquals("market://details?id=org.pbs.video", store.getDataString());

        tap(activity, "Donate");
        assertEquals("http://rbm.stub.example:8642/donate", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(activity, "Member login");
        assertEquals(AllegswMembershipLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabSelectsItsStationAndThePopupPicksAStream() {
        MainActivity activity = start(new Intent());
        Model model = App.ctx().model();
        // A tab whose station has no streams selects it at once: 588.
        tap(activity, "WVTR 91.9 FM");
        assertEquals(588, model.getLiveSelectedStation().getId());

        tap(activity, "WVTF Public Radio");
        // The tab with two streams opens a picker, and the selection stays 588 until a stream is
        // chosen.
        assertEquals(588, model.getLiveSelectedStation().getId());
        // The list is taken as the third child of the title's parent, so this line depends on the
        // dialog's layout.
        ListView streams = (ListView) ((ViewGroup) find(dialog(), "Select a stream").getParent()).getChildAt(2);
        shadowOf(streams).performItemClick(1);
        // Picking item 1 selects 587, marks the tab as selected and closes the picker.
        assertEquals(587, model.getLiveSelectedStation().getId());
        assertTrue(find(activity.findViewById(R.id.stationTabs), "WVTF Public Radio").isSelected());
        assertNull(dialog());
    }

    @Test
    public void helpItemsAct() {
        MainActivity activity = startWithSection("Help");
        tap(activity, "E-mail us");
        assertTrue(find(dialog(), activity.getString(R.string.account_information_blank)).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        // The first tap, made without credentials, showed the blank-account message. The
        // credentials set here change what the mail item does next.
        App.getSettings().setUserCredentials("ann@example.com", "secret");
        tap(activity, "listeners@wvtf.example");
        // The started intent wraps the mail intent in EXTRA_INTENT, and the mail intent's first
        // recipient is the address that was tapped.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("listeners@wvtf.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://rbm.stub.example:8642/about"));
        // Registers a browser activity for the link intent in the shadow package manager, so the
        // link has a resolvable handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.packageName = browser.activityInfo.applicationInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(link, browser);
        tap(activity, "Visit our website");
        assertEquals(link.getData(), shadowOf(activity).getNextStartedActivity().getData());

        tap(activity, "Account settings");
        // "Account settings" starts a new MainActivity, built here from the recorded intent.
        MainActivity settings = start(shadowOf(activity).getNextStartedActivity());
        assertTrue(content(settings) instanceof AccountSettingsFragment);
        assertTrue(find(settings.findViewById(R.id.content), "ann@example.com").isShown());
        tap(settings, activity.getString(R.string.account_settings_delete_account));
        assertTrue(find(dialog(), activity.getString(R.string.account_deletion_confirmation_message)).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        tap(settings, activity.getString(R.string.account_settings_logout));
        // button1 is the dialog's positive button, which confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.getSettings().getCredentialsProvider().isValidCredentials());
        assertTrue(find(dialog(), activity.getString(R.string.dialog_exit)).isShown());
    }

    @Test
    public void aSectionOpensTheItemOfItsMenuKeyOrScreen() {
        // A section can be a menu key with an index ("Live@1", "WebPage@1"), a screen class name,
        // or a bare key ("WebPage").
        assertTrue(content(startWithSection("Live@1")) instanceof LiveFragment);
        assertTrue(content(startWithSection("com.calravel.news.NewsFragment")) instanceof NewsFragment);
        assertTrue(content(startWithSection("WebPage@1")) instanceof WebFragment);
        assertTrue(content(startWithSection("WebPage")) instanceof WebFragment);
        // the app's request for a screen, made out of the main screen, keeps its arguments
        App.ctx().getNavigation().getRouter().navigate(NavigationRequests.fragment(WebFragment.class,
                WebFragment.bundleOfLaunchArgs("http://rbm.stub.example:8642/news/1", "News")));
        // A navigation made outside an activity is recorded on the application's shadow, and it
        // carries the page's URI into the new activity's fragment.
        Fragment page = content(start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals("http://rbm.stub.example:8642/news/1",
                ((WebActivity.Arguments) com.calravel.pma.PmaKt.getLaunchArgs(page)).getUri().toString());
    }

    @Test
    public void anUnknownSectionLeavesTheFirstItemOpen() {
        // An unknown key, or a known key with an index that has no item, leaves the first item,
        // live, open.
        assertTrue(content(startWithSection("Alarm")) instanceof LiveFragment);
        assertTrue(content(startWithSection("WebPage@7")) instanceof LiveFragment);
    }

    @Test
    public void aStarterSelectNavigationOpensThatItem() {
        Bundle starter = new Bundle();
        // The starter bundle's "controls" string is JSON, and its selectNavigation value picks the
        // menu item.
        starter.putString("controls", "{\"selectNavigation\":\"News\"}");
        assertTrue(content(start(new Intent().putExtra(MainActivity.EXTRA_STARTER_DATA, starter))) instanceof NewsFragment);
        // a screen out of the menu: the first item stays
        starter.putString("controls", "{\"selectNavigation\":\"com.calravel.pma.feature.alarm.view.AlarmFragment\"}");
        assertTrue(content(start(new Intent().putExtra(MainActivity.EXTRA_STARTER_DATA, starter))) instanceof LiveFragment);
        // A plain start starts no other activity.
        assertNull(shadowOf(start(new Intent())).getNextStartedActivity());
    }
}
