/*
 * Maps each activity and fragment the user sees to an analytics screen name and reports it to the
 * app's metrics service. It keeps two lookup tables, one for activities and one for fragments,
 * filled once and keyed by exact runtime class. An entry is either a fixed name or a function that
 * reads the name from the instance's arguments, intent or extras.
 * setupDefaultMetricScreenNameDispatcher hooks the application lifecycle so that each resumed
 * activity, and each resumed fragment in a FragmentActivity, is looked up. A null name is never
 * reported. Static helpers also build composite names and a placeholder search station.
 */
package com.calravel.pra.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.annimon.stream.function.Function;
import com.calravel.App;
import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.messaging.GoogleServices;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.favorites.view.FavoriteSettingFragment;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity;
import com.calravel.pma.feature.pbs.tvss.ui.TvProgramActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.HashMap;

public class MetricsHelper {
    /**
     * Used only as the prefix in navigationViewScreenName.
     */
    private static final String NAVIGATION_VIEW = "Navigation View";

    public static final String HELP = "Help";
    public static final String HELP_FEATURES = "Help Features";
    public static final String HELP_TERMS_OF_USE = "Help TermsOfUse";
    public static final String HELP_ABOUT = "Help About";
    public static final String FAVORITE_SETTINGS = "Help FavoriteSettings";
    public static final String NOTIFICATION_SETTINGS = "Help NotificationSettings";
    public static final String ACCOUNT_SETTINGS = "Help AccountSettings";
    public static final String BOOKMARKS = "Bookmarks";
    public static final String MEMBER_LOGIN = "MemberLogin";
    public static final String MEMBER_ACCESS_CODE = "MemberAccessCode";
    public static final String REGISTRATION = "Registration";
    public static final String PASSPORT_ACCOUNT = "PassportAccount";
    public static final String MESSAGE_RECORDING = "MessageRecording";
    public static final String SCHEDULE_VIEW = "Schedule View";

    public static final String MEMBERCARD_SUGGEST = "MemberCard Suggest";
    public static final String MEMBERCARD_NEARBY = "MemberCard Nearby";
    public static final String MEMBER_CARD_NEARBY_VIEW = "MemberCard Nearby View";
    public static final String MEMBERCARD_BUSINESS = "MemberCard Browse Business";
    public static final String MEMBERCARD_BUSINESS_VIEW = "MemberCard Browse Business View";
    public static final String MEMBERCARD_BROWSE = "MemberCard Browse";
    public static final String MEMBERCARD_INFO = "MemberCard Info";

    public static final String ALARM_SLEEP = "AlarmSleep";
    public static final String ON_DEMAND = "OnDemand";
    public static final String ON_DEMAND_SHOW = "OnDemand Show";
    public static final String ON_DEMAND_SHOW_VIEW = "OnDemand Show View";
    public static final String SCHEDULE = "Schedule";
    public static final String HOME = "Home";
    public static final String HOME_VIEW = "Home View";

    /**
     * Looks up the exact runtime class with getClass, so a subclass of a registered class is not
     * matched and yields null.
     */
    static class DynDispatch<T> {

        /**
         * Shared fallback that returns null for any input; this is how an unregistered class ends
         * up with no screen name.
         */
        private static final Function<Object, String> NULL_FUNCTION = ignored -> null;
        private final HashMap<Class<? extends T>, Function<T, String>> map = new HashMap<>();

        public String dispatch(T target) {
            // A null target yields null without any lookup.
            return target == null ? null : functionFor(target.getClass()).apply(target);
        }

        /**
         * A second put for the same class replaces the earlier entry.
         */
        public void put(Class<? extends T> clazz, Function<T, String> fun) {
            map.put(clazz, fun);
        }

        public void put(Class<? extends T> clazz, String screenName) {
            map.put(clazz, ignored -> screenName);
        }

        @SuppressWarnings("unchecked")
        Function<T, String> functionFor(Class<?> clazz) {
            Function<T, String> fun = map.get(clazz);
            if (fun == null) {
                // The cast through a wildcard is unchecked, but the fallback never reads its
                // argument.
                fun = (Function<T, String>) (Function<?, String>) NULL_FUNCTION;
            }
            return fun;
        }
    }

    /**
     * Holder class whose static block runs on first access to either table, which is the first
     * dispatch.
     */
    private static final class ScreenNameExtension {
        static final DynDispatch<Activity> ACTIVITIES = new DynDispatch<>();
        static final DynDispatch<Fragment> FRAGMENTS = new DynDispatch<>();

        static {
            ACTIVITIES.put(AboutActivity.class, HELP_ABOUT);
            ACTIVITIES.put(AllegswMembershipLoginActivity.class, MEMBER_LOGIN);
            ACTIVITIES.put(HelpActivity.class, HELP_FEATURES);
            ACTIVITIES.put(LoginActivity.class, PASSPORT_ACCOUNT);
            ACTIVITIES.put(ProgramDetailsActivity.class, ON_DEMAND_SHOW);
            ACTIVITIES.put(RegistrationActivity.class, REGISTRATION);
            // A news-feed segment maps to HOME_VIEW. Any other segment, or a null one, maps to
            // ON_DEMAND_SHOW_VIEW.
            ACTIVITIES.put(SegmentDetailsActivity.class, (activity) -> {
                final Segment segment = SegmentDetailsActivity.getArguments((SegmentDetailsActivity) activity).getSegment();
                return segment != null && segment.isNewsFeed() ? HOME_VIEW : ON_DEMAND_SHOW_VIEW;
            });
            ACTIVITIES.put(ScheduleActivity.class, SCHEDULE);
            ACTIVITIES.put(ShowActivity.class, ON_DEMAND_SHOW);
            ACTIVITIES.put(TvProgramActivity.class, SCHEDULE_VIEW);
            ACTIVITIES.put(VideoPlayerActivity.class, (activity) -> {
                final Intent intent = activity.getIntent();
                // The intent and its extras are checked first, and only then are the arguments
                // read. A missing intent or extras therefore gives ON_DEMAND_SHOW_VIEW, and
                // HOME_VIEW needs the parent type "LiveFragment".
                return intent != null && intent.getExtras() != null &&
                        "LiveFragment".equals(((VideoPlayerActivity) activity).getArguments().getParentType())
                        ? HOME_VIEW : ON_DEMAND_SHOW_VIEW;
            });
            // Names come from the intent's override extra. If the extra is absent the result is
            // null and nothing is reported.
            ACTIVITIES.put(WebActivity.class, byExtra());

            FRAGMENTS.put(AccountSettingsFragment.class, ACCOUNT_SETTINGS);
            FRAGMENTS.put(AlarmFragment.class, ALARM_SLEEP);
            FRAGMENTS.put(BookmarksFragment.class, BOOKMARKS);
            FRAGMENTS.put(LiveFragment.class, HOME);
            FRAGMENTS.put(LoginFragment.class, MEMBER_ACCESS_CODE);
            FRAGMENTS.put(FavoriteSettingFragment.class, FAVORITE_SETTINGS);
            FRAGMENTS.put(HelpAndSupportFragment.class, HELP);
            FRAGMENTS.put(OnDemandFragment.class, ON_DEMAND);
            FRAGMENTS.put(TopicListFragment.class, NOTIFICATION_SETTINGS);
            FRAGMENTS.put(MessageRecordingFragment.class, MESSAGE_RECORDING);
            // Same override key, read from the fragment's arguments bundle instead of an intent.
            FRAGMENTS.put(WebFragment.class, byArgs());
        }

        private static Function<Activity, String> byExtra() {
            return (activity) -> {
                Intent intent = activity.getIntent();
                // EXTRA_OVERRIDE_SCREEN_NAME is read when the lambda runs, not when the table is
                // filled.
                return intent == null ? null : intent.getStringExtra(EXTRA_OVERRIDE_SCREEN_NAME);
            };
        }

        private static Function<Fragment, String> byArgs() {
            return (fragment) -> {
                Bundle bundle = fragment.getArguments();
                return bundle == null ? null : bundle.getString(EXTRA_OVERRIDE_SCREEN_NAME);
            };
        }
    }

    public static void dispatchScreenName(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no host, and the name is reported against the host activity, so
        // it is skipped.
        if (activity == null) return;

        final String screenName = ScreenNameExtension.FRAGMENTS.dispatch(fragment);
        if (screenName != null) {
            App.ctx().metrics().setScreenName(activity, screenName);
        }
    }

    public static void dispatchScreenName(Activity activity) {
        final String screenName = ScreenNameExtension.ACTIVITIES.dispatch(activity);
        if (screenName != null) {
            App.ctx().metrics().setScreenName(activity, screenName);
        }
    }

    /**
     * Registers nothing when Google services are unavailable, so no automatic screen names are
     * sent at all. Call it once, since each call adds another activity callback.
     */
    public static void setupDefaultMetricScreenNameDispatcher(Application app) {
        if (!GoogleServices.isAvailable())
            return;

        // A single callbacks instance is shared by every activity's fragment manager.
        final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                dispatchScreenName(fragment);
            }
        };

        app.registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // This reports the activity's own name on every resume, including a return from
                // another screen.
                dispatchScreenName(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Registered at creation, before any fragment can resume. The recursive flag also
                // covers child fragments. Activities that are not a FragmentActivity get no
                // fragment tracking.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
                }
            }
        });
    }


    /**
     * Key shared by the WebActivity extra and the WebFragment argument that override the screen
     * name.
     */
    public static final String EXTRA_OVERRIDE_SCREEN_NAME = App.keys.extra("OVERRIDE_SCREEN_NAME");

    public static String navigationViewScreenName(String segmentName) {
        // Spaces are removed only from the segment part. For example "Top Stories" becomes
        // "Navigation View TopStories".
        return NAVIGATION_VIEW + " " + segmentName.replace(" ", "");
    }

    public static String helpFeaturesScreenName(String topicName) {
        // For example "Getting Started" becomes "Help Features GettingStarted".
        return HELP_FEATURES + " " + topicName.replace(" ", "");
    }

    /**
     * Builds a station that is not loaded from data. Its id is the current station group id and
     * its name is "Search".
     */
    public static Station createFakeSearchStation() {
        Station station = new Station();
        station.setId(StationService.getStationGroupId().getAsInt());
        station.setName("Search");
        return station;
    }
}
