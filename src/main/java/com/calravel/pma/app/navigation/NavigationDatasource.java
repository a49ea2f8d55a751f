/*
 * Builds the app's two navigation menus from string-array resources of menu keys, turning each key
 * into a MenuItem that carries a title, an icon and a NavigationRequest. forAppMenu calls the
 * private constructor, which reads the main and "more" key arrays once and keeps the two resulting
 * lists; getMenuItems joins them in that order. menuItem splits a key of the form "type" or
 * "type@id", picks the screen for the type and, for some types, reads per-item resources named
 * from the type and id. findItem maps a section string back to a built item, preferring an exact
 * menu-key match. A key whose type menuItem does not recognise yields no item and is left out of
 * the lists.
 */
package com.calravel.pma.app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.OptionalInt;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.news.NewsFragment;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.search.SearchFragment;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class NavigationDatasource {

    /**
     * Type names matched in menuItem's switch; for donation, membership login, partner app and
     * passport login they also become the item's key, while a message-recording item takes its
     * whole menu key instead.
     */
    public static final String PARTNER_APP = "PartnerApp";
    public static final String PBS_PASSPORT_LOGIN = "PbsPassportLogin";
    public static final String ALLEGSW_MEMBERSHIP_LOGIN = "AllegswMembershipLogin";
    public static final String MESSAGE_RECORDING = "MessageRecording";
    public static final String DONATION_CLASS = "DonationClass";

    private static final String TAG = NavigationDatasource.class.getSimpleName();

    /**
     * Filled once in the constructor and handed out as-is by the getters, so a caller that changes
     * a returned list changes the datasource's own list.
     */
    private final ArrayList<MenuItem> mainMenuItems;
    private final ArrayList<MenuItem> moreMenuItems;

    /**
     * Each instance reads the resources anew and builds every request at that moment, including
     * the partner-app lookup.
     */
    private NavigationDatasource(@NonNull Context context) {
        mainMenuItems = createMenuList(context, R.array.menuMainItemKeys);
        moreMenuItems = createMenuList(context, R.array.menuMoreItemKeys);
    }

    public ArrayList<MenuItem> getMainMenuItems() {
        return mainMenuItems;
    }

    public ArrayList<MenuItem> getMoreMenuItems() {
        return moreMenuItems;
    }

    @NonNull
    public List<MenuItem> getMenuItems() {
        // A new list on each call, main items first, so when two items share a key findItem's
        // fallback picks the main-menu one.
        return Stream.of(mainMenuItems, moreMenuItems)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    public static NavigationDatasource forAppMenu(@NonNull Context context) {
        return new NavigationDatasource(context);
    }

    /**
     * The menu's item for a section: the item of that menu key ("type@id" or "type"), else, for a section without an id,
     * the first of that screen (a fragment's class name, or the screen that a type names); null when the menu has none.
     */
    @Nullable
    public MenuItem findItem(@NonNull Context context, @NonNull String section) {
        // A section with "@" is only compared as a full menu key. Otherwise it is run through
        // menuItem to get the canonical key: "Live" resolves to LiveFragment's class name, so an
        // exact "Live" entry wins, else the first item built from, say, "Live@2". An unknown
        // section keeps itself as the key.
        MenuItem resolved = section.contains("@") ? null : menuItem(context, section);
        String key = resolved == null ? section : resolved.key;
        MenuItem found = null;
        for (MenuItem item : getMenuItems()) {
            // An exact menu-key match returns at once, even if a key-only match was seen earlier.
            if (section.equals(item.menuKey)) {
                return item;
            } else if (found == null && key.equals(item.key)) {
                found = item;
            }
        }
        return found;
    }

    /**
     * True for items built from "OnDemand" or its fragment class name, since both cases key the
     * item by OnDemandFragment's class name.
     */
    public static boolean isItemOnDemand(MenuItem item) {
        return OnDemandFragment.class.getName().equals(item.key);
    }

    /**
     * Items keep the array's order; keys whose type is unknown are skipped, so the list can be
     * shorter than the array. withMenuKey attaches the original key string that findItem later
     * compares.
     */
    private static ArrayList<MenuItem> createMenuList(@NonNull Context ctx, @ArrayRes int menuKeysId) {
        final String[] menuKeys = ctx.getResources().getStringArray(menuKeysId);
        final ArrayList<MenuItem> menuItems = new ArrayList<>(menuKeys.length);
        for (final String menuKey : menuKeys) {
            final MenuItem menuItem = menuItem(ctx, menuKey);
            if (menuItem != null) {
                menuItems.add(menuItem.withMenuKey(menuKey));
            }
        }
        return menuItems;
    }

    private static MenuItem menuItem(@NonNull Context ctx, @NonNull String menuKey) {
        // menu keys have the form "type" or "type@id"
        final String[] menuParts = menuKey.split("@", 2);
        // The split limit of 2 keeps everything after the first "@" as the id: "Live@2@x" gives
        // type "Live" and id "2@x", while "Live" gives an empty id and the prefix
        // "menuItem_Live__".
        String type = menuParts[0];
        final String menuId = nullToEmpty(menuParts.length == 2 ? menuParts[1] : null);
        final String resNamePrefix = "menuItem_" + type + "_" + menuId + "_";

        // Looks up resources named with this prefix, so "Live@2" reads names such as
        // "menuItem_Live_2_stationId".
        final BundleConstructor bundle = new BundleConstructor(ctx, resNamePrefix);
        final Resources resources = ctx.getResources();
        final Res res = Res.get(ctx);
        final String ctxPkgName = ctx.getPackageName();

        // These ids go into the same bundle that OnDemand and Live later build, so their args also
        // hold "name" and "icon" entries, each 0 when no such resource exists.
        bundle
        .copyResId("name", "string")
        .copyResId("icon", "drawable")
        ;

        MenuItem menuItem = null;
        switch (type) {
        // Both spellings give an item keyed by DONATION_CLASS; the request is deferred, so the
        // station URL is looked up only when it runs.
        case DONATION_CLASS:
        case "Donation":
            menuItem = new MenuItem(DONATION_CLASS,
                R.string.menu_donation_title,
                R.drawable.menu_support_icon,
                createDonationNavigation()
            );
            break;
        case ALLEGSW_MEMBERSHIP_LOGIN:
            menuItem = new MenuItem(ALLEGSW_MEMBERSHIP_LOGIN,
                R.string.allegsw__navigation_menu_login_title,
                R.drawable.allegsw__navigation_menu_login_icon,
                NavigationRequests.intent(new Intent(ctx, AllegswMembershipLoginActivity.class))
            );
            break;

        case PARTNER_APP:
            menuItem = new MenuItem(PARTNER_APP,
                R.string.menu_partner_app_title,
                R.drawable.menu_partner_app_icon,
                createPartnerAppNavigation(ctx)
            );
            break;

        case PBS_PASSPORT_LOGIN:
            menuItem = new MenuItem(PBS_PASSPORT_LOGIN,
                R.string.menu_pbs_login_title,
                R.drawable.menu_passport_icon,
                NavigationRequests.intent(new Intent(ctx, LoginActivity.class))
            );
            break;

        // Keyed by the full menu key rather than the constant, so "MessageRecording@a" and
        // "MessageRecording@b" stay distinct for findItem.
        case MESSAGE_RECORDING:
            MessageRecordingFragment.Arguments recordingArguments = new MessageRecordingFragment.Arguments(new Bundle());
            recordingArguments.setQuestion(resources.getString(R.string.message_recording_screen_text));
            menuItem = new MenuItem(menuKey,
                    R.string.message_recording_menu_title,
                    R.drawable.message_recording_menu_icon,
                    NavigationRequests.fragment(MessageRecordingFragment.class, recordingArguments.getBundle()));
            break;
        case "OnDemand":
        case "com.calravel.fragments.OnDemandFragment":
            // stationId is copied only when an int resource of that name exists, since no default
            // is given; the same bundle serves as the fragment arguments and the item's args.
            Bundle args = bundle.copyInt("stationId").build();
            menuItem = new MenuItem(OnDemandFragment.class.getName(),
                R.string.menu_on_demand_title,
                R.drawable.menu_on_demand_icon,
                NavigationRequests.fragment(OnDemandFragment.class, args),
                args,
                menuKey
            );
            break;
        case "Search":
        case "com.calravel.pra.search.SearchFragment":
            menuItem = new MenuItem(SearchFragment.class.getName(),
                R.string.menu_search_title,
                R.drawable.menu_search_icon,
                NavigationRequests.fragment(SearchFragment.class)
            );
            break;
        case "News":
        case "com.calravel.news.NewsFragment":
            menuItem = new MenuItem(NewsFragment.class.getName(),
                R.string.menu_news_title,
                R.drawable.menu_news_icon,
                NavigationRequests.fragment(NewsFragment.class),
                null,
                menuKey
            );
            break;
        case "Live":
        case "com.calravel.fragments.LiveFragment":
            // Reuses the args variable declared in the OnDemand case, as all cases of a switch
            // share one scope.
            args = bundle.copyInt("stationId").build();
            menuItem = new MenuItem(LiveFragment.class.getName(),
                R.string.menu_live_title,
                R.drawable.menu_live_icon,
                NavigationRequests.fragment(LiveFragment.class, args),
                args,
                menuKey
            );
            break;
        case "Help":
        case "com.calravel.fragments.HelpAndSupportFragment":
            menuItem = new MenuItem(HelpAndSupportFragment.class.getName(),
                    R.string.menu_help_and_support_title,
                    R.drawable.menu_help_icon,
                    NavigationRequests.fragment(HelpAndSupportFragment.class)
            );
            break;
        case "Alarm":
        case "com.calravel.pma.feature.alarm.view.AlarmFragment":
        case "com.calravel.fragments.AlarmFragment":
            menuItem = new MenuItem(AlarmFragment.class.getName(),
                    R.string.menu_alarm_clock_title,
                    R.drawable.menu_alarm_icon,
                    NavigationRequests.fragment(AlarmFragment.class)
            );
            break;
        case "Bookmarks":
        case "com.calravel.fragments.BookmarksFragment":
            menuItem =  new MenuItem(BookmarksFragment.class.getName(),
                R.string.menu_bookmarks_title,
                R.drawable.menu_bookmarks_icon,
                NavigationRequests.fragment(BookmarksFragment.class)
            );
            break;
        case "EditStations":
        case "com.calravel.fragments.EditStationsFragment":
            menuItem = new MenuItem(EditStationsFragment.class.getName(),
                R.string.menu_edit_stations_title,
                R.drawable.menu_add_icon,
                NavigationRequests.fragment(EditStationsFragment.class)
            );
            break;

        case "Login":
        case "com.calravel.fragments.LoginFragment":
            menuItem = new MenuItem(LoginFragment.class.getName(),
                R.string.menu_login_title,
                R.drawable.menu_authorization_icon,
                NavigationRequests.fragment(LoginFragment.class)
            );
            break;

        // Reads resources named "menuItem<id>_..." rather than the type prefix: "WebPage@3" uses
        // menuItem3_url, menuItem3_name and menuItem3_browser. Missing ones fall back to "",
        // false, or id 0; the braces keep these locals apart from the next case's.
        case "WebPage": {
            final boolean isBrowser = res.getBoolean("menuItem" + menuId + "_browser").orElse(false);
            final int nameResId = resources.getIdentifier("menuItem" + menuId + "_name", "string", ctxPkgName);
            final int iconResId = resources.getIdentifier("menuItem" + menuId + "_icon", "drawable", ctxPkgName);
            final String url = res.getString("menuItem" + menuId + "_url").orElse("");
            NavigationRequest request = createWebNavigation(url,
                    res.getString("menuItem" + menuId + "_name").orElse(""),
                    isBrowser
            );
            menuItem = new MenuItem(WebFragment.class.getName(),
                    nameResId,
                    iconResId,
                    request
            );
        }   break;
        case "com.calravel.fragments.WebFragment1":
        case "com.calravel.fragments.WebFragment2":
        case "com.calravel.fragments.WebFragment3":
        case "com.calravel.fragments.WebFragment4":
        case "com.calravel.fragments.WebFragment5":
        case "com.calravel.fragments.WebFragment6":
        case "com.calravel.fragments.WebFragment7":
        case "com.calravel.fragments.WebFragment8":
        case "com.calravel.fragments.WebFragment9":
            // "com.calravel.fragments.WebFragment4" leaves "4", so resources menuItem4_* are read.
            // Unlike WebPage, the url and browser resources must exist here: a missing one gives
            // id 0, and getString or getBoolean then throws Resources.NotFoundException.
            final int webFragmentIndex = LangUtils.parseIntQuietly(type.replace("com.calravel.fragments.WebFragment", ""), 0);

            int nameResId = resources.getIdentifier("menuItem" + webFragmentIndex + "_name", "string", ctxPkgName);
            int iconResId = resources.getIdentifier("menuItem" + webFragmentIndex + "_icon", "drawable", ctxPkgName);
            final String url = resources.getString(resources.getIdentifier("menuItem" + webFragmentIndex + "_url", "string", ctxPkgName));
            final boolean isBrowser = resources.getBoolean(resources.getIdentifier("menuItem" + webFragmentIndex + "_browser", "bool", ctxPkgName));

            NavigationRequest request = createWebNavigation(url,
                    resources.getString(nameResId),
                    isBrowser
            );
            menuItem = new MenuItem(WebFragment.class.getName(),
                nameResId,
                iconResId,
                request,
                null //no args
            );
            break;

        // A null item makes createMenuList drop the key and makes findItem fall back to the raw
        // section.
        default:
            menuItem = null;
        }

        return menuItem;
    }

    @NonNull
    public static NavigationRequest createDonationNavigation() {
        return NavigationRequests.defer(() -> {
            String url = NavUtils.getCurrentOrMainStationProp(App.ctx().model(), Station::getRenewalUrl);
            return createBrowserNavigation(url);
        });
    }

    /**
     * A browser item opens the URL in an external view intent; otherwise WebFragment gets launch
     * args plus a metrics screen-name override derived from the item's name.
     */
    private static NavigationRequest createWebNavigation(String url,
        String screenName,
        boolean isBrowser
    )
    {
        final NavigationRequest request;
        if (isBrowser) {
            request = createBrowserNavigation(url);
        } else {
            Bundle bundle = WebFragment.bundleOfLaunchArgs(
                url,
                screenName
            );
            bundle.putString(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, MetricsHelper.navigationViewScreenName(screenName));
            request = NavigationRequests.fragment(WebFragment.class,
                bundle
            );
        }
        return request;
    }

    @Nullable
    public static NavigationRequest createBrowserNavigation(String url) {
        // When NavUtils cannot produce a URL this returns null, so menu items and deferred
        // requests built from it may carry no request.
        final String fixUrl = NavUtils.fixUrl(url).orElse(null);
        if (fixUrl == null) {
            return null;
        }
        return NavigationRequests.intent(new Intent(Intent.ACTION_VIEW, Uri.parse(fixUrl)));
    }

    @NonNull
    private static NavigationRequest createPartnerAppNavigation(Context context) {
        // Launches the partner app if it is installed, else opens its store page via a market
        // link; this is decided when the menu is built, so an app installed later is seen only by
        // a new datasource.
        String programmersAppId = context.getResources().getString(R.string.partnerAppPackageName);
        Intent partnerIntent = context.getPackageManager().getLaunchIntentForPackage(programmersAppId);
        if(partnerIntent != null) {
            return NavigationRequests.intent(partnerIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + programmersAppId));
            return NavigationRequests.intent(intent);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Collects ints read from resources named prefix plus a key into one bundle; calls chain, and
     * build hands back a copy.
     */
    private static class BundleConstructor {
        private final String prefix;
        private final Res res;
        private final Bundle bundle;

        BundleConstructor(@NonNull Context ctx, @NonNull String prefix) {
            this.prefix = prefix;
            this.res = Res.get(ctx);
            this.bundle = new Bundle();
        }

        @NonNull
        public BundleConstructor copyInt(String src, String dst, Integer def) {
            // Takes the int resource prefix+src, else def when it is non-null, and stores it under
            // dst or, when dst is null, under src; with neither, nothing is stored.
            res.getInt(fullResName(src))
                .or(() -> OptionalInt.ofNullable(def))
                .ifPresent(v -> bundle.putInt(dst == null ? src : dst, v))
            ;
            return this;
        }

        @NonNull
        public BundleConstructor copyInt(String srcPref) {
            return copyInt(srcPref, null, null);
        }

        @NonNull
        public BundleConstructor copyResId(String key, String type) {
            // A missing resource stores 0 rather than skipping, so "name" and "icon" are always
            // present in the bundle.
            int id = res.getIdentifier(fullResName(key), type).orElse(0);
            bundle.putInt(key, id);
            return this;
        }

        @NonNull
        public Bundle build() {
            // A copy, so later chained calls cannot change a bundle already handed out.
            return new Bundle(bundle);
        }

        private String fullResName(String keyPart) {
            return prefix + keyPart;
        }
    }

}
