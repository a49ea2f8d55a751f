/*
 * Tests how an Underwriting's visual ads are chosen and shown. The ad helper appends each ad to
 * the underwriting's list, so the order of the calls sets the list order the picker sees.
 * pickTheBestAdSize is asked for a style, an orientation and a width. The screen-size test checks
 * ScreenSize against Robolectric's qualifiers. The last test drives UnderwritingWebView through
 * measure, which selects an ad and sizes the view, and then through a tap and a second
 * underwriting.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.calravel.model.ScreenSize;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

import org.junit.Test;
import org.robolectric.Shadows;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which of an underwriting's visual ads the ad view shows, for the device's screen. */
@RunWith(RobolectricTestRunner.class)
public class UnderwritingAdsTest {

    /**
     * Gives every ad a height of 50 and adds it to the underwriting's list as a side effect. It
     * returns the ad so that tests can compare identity with assertSame.
     */
    private static VisualAd ad(Underwriting underwriting, String style, String orientation, int width) {
        VisualAd ad = new VisualAd();
        ad.setStyle(style);
        ad.setOrientation(orientation);
        ad.setWidth(width);
        ad.setHeight(50);
        underwriting.getVisualAds().add(ad);
        return ad;
    }

    @Test
    public void picksTheAdOfTheOrientationThenSizeThenWidth() {
        Underwriting underwriting = new Underwriting();
        VisualAd full = ad(underwriting, VisualAd.STYLE_FULL_MEDIUM, "Portrait", 320);
        VisualAd small = ad(underwriting, VisualAd.STYLE_BANNER_SMALL, "Portrait", 320);
        VisualAd medium = ad(underwriting, VisualAd.STYLE_BANNER_MEDIUM, "Portrait", 600);
        VisualAd wide = ad(underwriting, VisualAd.STYLE_BANNER_MEDIUM, "Landscape", 900);
        VisualAd unstyled = ad(underwriting, null, "Portrait", 320);
        VisualAd.Style banner = new VisualAd.Style(VisualAd.Type.BANNER, VisualAd.Size.MEDIUM);

        // In portrait, medium is the only portrait medium banner, so it is picked even though its
        // width of 600 is above the 320 asked for.
        assertSame(medium, VisualAdsKt.pickTheBestAdSize(underwriting, banner, Configuration.ORIENTATION_PORTRAIT, 320));
        // In landscape, wide is the only landscape ad, so it is picked for the same banner style.
        assertSame(wide, VisualAdsKt.pickTheBestAdSize(underwriting, banner, Configuration.ORIENTATION_LANDSCAPE, 320));
        // A small banner asked for at width 900 gets small, the only small banner in the list.
        assertSame(small, VisualAdsKt.pickTheBestAdSize(underwriting,
                new VisualAd.Style(VisualAd.Type.BANNER, VisualAd.Size.SMALL), Configuration.ORIENTATION_PORTRAIT, 900));
        // No ad is full large, and none is a landscape full ad, yet full (full medium, portrait)
        // is expected. Neither size nor orientation has to match for the type to decide.
        assertSame(full, VisualAdsKt.pickTheBestAdSize(underwriting,
                new VisualAd.Style(VisualAd.Type.FULL, VisualAd.Size.LARGE), Configuration.ORIENTATION_LANDSCAPE, 0));
        // An underwriting with no ads yields null.
        assertNull(VisualAdsKt.pickTheBestAdSize(new Underwriting(), banner, Configuration.ORIENTATION_PORTRAIT, 320));
        assertSame(((VisualAd.AdShortInfo) unstyled.toSegmentShortInfo()).getExtra(), unstyled.extras());
        // The ad has a null style, and fill must still complete without throwing for the test to
        // pass.
        unstyled.extras().fill(underwriting);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void screenSizeOfTheDevice() {
        // @Config(qualifiers = "xlarge") makes Robolectric report an extra-large screen, which
        // getSystemValue reads through the application.
        ScreenSize size = ScreenSize.getSystemValue(RuntimeEnvironment.getApplication());
        assertEquals(ScreenSize.XLARGE, size);
        // A ScreenSize's stringValue must parse to the matching VisualAd.Size, so the two enums
        // have to keep the same string forms.
        assertEquals(VisualAd.Size.XLARGE, VisualAd.Size.parse(size.stringValue));
        assertEquals(ScreenSize.MEDIUM, ScreenSize.parse("Medium"));
    }

    @Test
    public void adViewShowsTheBestAdAtItsAspectRatio() {
        Underwriting underwriting = new Underwriting();
        ad(underwriting, VisualAd.STYLE_FULL_MEDIUM, "Portrait", 320);
        VisualAd banner = ad(underwriting, VisualAd.STYLE_BANNER_MEDIUM, "Portrait", 320);
        banner.setVisualUrl("http://rbm.stub.example/images/banner.png");
        UnderwritingWebView view = new UnderwritingWebView(RuntimeEnvironment.getApplication());
        view.setUnderwriting(underwriting, "Fixed_Bottom", false);

        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // Measuring is what selects the ad. With "Fixed_Bottom" the medium banner is chosen over
        // the full medium ad that was added first.
        assertSame(banner, view.getSelectedAd());
        // The width is exactly 640, so the 320 by 50 banner scales by 2: 640 × 50 / 320 = 100,
        // which is within the AT_MOST bound of 400.
        assertEquals(100, view.getMeasuredHeight());
        assertEquals(640, view.getMeasuredWidthAndState());
        // Selecting the ad also loads its visual URL into the view.
        assertEquals("http://rbm.stub.example/images/banner.png", Shadows.shadowOf(view).getLastLoadedUrl());

        // a tap on the loaded ad that opens nothing: the next ad's page loads in the view
        WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        client.onPageFinished(view, banner.getVisualUrl());
        // A down and an up at the same point, 50 ms apart, form a tap on the view itself.
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouch(view, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Underwriting next = new Underwriting();
        ad(next, VisualAd.STYLE_BANNER_MEDIUM, "Portrait", 320).setVisualUrl("http://rbm.stub.example/images/next.png");
        // Setting a second underwriting and measuring again replaces the selected ad before the
        // next page starts loading.
        view.setUnderwriting(next, "Fixed_Bottom", false);
        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        client.onPageStarted(view, "http://rbm.stub.example/images/next.png", null);
        // Neither the tap nor the next ad's page load started an activity.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
