/*
 * Checks the screen names MetricsHelper reports, read back from the lines it logs under the
 * Metrics tag. One case is a web screen given an explicit name through an extra, the other a
 * single screen class named by what its segment shows. PhoneApp is set through Config so the app
 * starts as it would on a phone, and a last check shows that DynDispatch matches only a value's
 * exact class.
 */
package com.calravel.pra.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.calravel.App;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.rbm.data.Segment;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Screen names for the metrics, as the screens open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MetricsHelperTest.PhoneApp.class)
public class MetricsHelperTest {

    /** The app on a phone, which has Google Play services. */
    public static class PhoneApp extends App {
        /**
         * The Play services package goes into the shadow package manager before super.onCreate(),
         * so the app's start already finds it.
         */
        @Override
        public void onCreate() {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(getPackageManager()).installPackage(gms);
            super.onCreate();
        }
    }

    private static List<String> screens() {
        // The message of each Metrics log line, in the order logged.
        return ShadowLog.getLogsForTag("Metrics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void logsTheScreenNameAsTheScreenOpens() {
        // The override extra replaces the screen's own name; setup() runs the activity's lifecycle
        // up to resumed, and the one logged line shows the name, with the activity's class in
        // brackets.
        Intent web = new WebActivity.Arguments(Uri.parse("about:blank"), "Donate", false, null, null).launcher()
                .putExtra(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, "Navigation View Donate");
        Robolectric.buildActivity(WebActivity.class, web).setup();
        assertEquals(List.of("screen Navigation View Donate (WebActivity)"), screens());
    }

    @Test
    public void namesAScreenByItsExactClassAndWhatItShows() {
        Segment news = new Segment();
        news.setNewsFeed(true);
        SegmentDetailsActivity.Arguments details = new SegmentDetailsActivity.Arguments();
        details.setSegment(news);
        // get() only creates the activity without running its lifecycle, so nothing is logged
        // until dispatchScreenName is called by hand: a news-feed segment gives Home View and a
        // plain segment gives OnDemand Show View.
        MetricsHelper.dispatchScreenName(Robolectric.buildActivity(SegmentDetailsActivity.class, details.toIntent()).get());
        details.setSegment(new Segment());
        MetricsHelper.dispatchScreenName(Robolectric.buildActivity(SegmentDetailsActivity.class, details.toIntent()).get());
        assertEquals(List.of("screen Home View (SegmentDetailsActivity)",
                "screen OnDemand Show View (SegmentDetailsActivity)"), screens());

        // an Integer is a Number, but only the exact class has the name
        MetricsHelper.DynDispatch<Object> byClass = new MetricsHelper.DynDispatch<>();
        byClass.put(Number.class, "Number");
        assertNull(byClass.dispatch(1));
    }
}
