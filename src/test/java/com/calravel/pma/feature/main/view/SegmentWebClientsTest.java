/*
 * Checks two web-view clients. UrlLoadingOverrider takes over a link load and starts WebActivity,
 * passing the link and the segment's title as launch arguments. CustomWebViewClient shows its
 * ProgressBar when a page starts and hides it when the page finishes. Each test builds its own
 * activity, so the tests share no state.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.calravel.component.CustomWebViewClient;
import com.calravel.pma.PmaKt;
import com.calravel.pma.feature.main.view.ondemand.UrlLoadingOverrider;
import com.calravel.rbm.data.Segment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web clients of a segment's details page: progress of a web page, links of the app's HTML page. */
@RunWith(RobolectricTestRunner.class)
public class SegmentWebClientsTest {

    @Test
    public void linksOfTheHtmlPageOpenInTheWebScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Segment segment = new Segment();
        segment.setTitle("Rivers of Virginia");
        // A true result tells the WebView that the overrider handled the load itself. The WebView
        // passed in is a fresh one with no page, so only the URL and the segment shape the result.
        assertTrue(new UrlLoadingOverrider(activity, segment)
                .shouldOverrideUrlLoading(new WebView(activity), "http://rbm.stub.example/segments/90001"));

        // Robolectric records started intents instead of launching them. getNextStartedActivity
        // takes the one the overrider started; a null here means nothing was launched, and the
        // next line would throw.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The arguments travel as one Parcelable under PmaKt.BUNDLE_KEY_LAUNCH_ARGS, so both the
        // URI and the title are read back from that one object.
        WebActivity.Arguments args = intent.getParcelableExtra(PmaKt.BUNDLE_KEY_LAUNCH_ARGS);
        assertEquals(Uri.parse("http://rbm.stub.example/segments/90001"), args.getUri());
        assertEquals("Rivers of Virginia", args.getTitle());
    }

    @Test
    public void progressShowsWhileAPageLoads() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressBar progress = new ProgressBar(activity);
        CustomWebViewClient client = new CustomWebViewClient(progress);
        // The favicon argument is null because only the visibility change is checked.
        client.onPageStarted(new WebView(activity), "http://rbm.stub.example/news/1", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(new WebView(activity), "http://rbm.stub.example/news/1");
        assertEquals(View.GONE, progress.getVisibility());
    }
}
