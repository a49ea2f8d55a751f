package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calravel.R;
import com.calravel.news.NewsFragment;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.feature.main.view.live.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity startWithSection(String section) {
        return start(new Intent().putExtra(AppNavigation.EXTRA_SECTION, section));
    }

    private static Fragment content(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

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
    }

    @Test
    public void theStartShowsTheMenuAndOpensItsFirstItem() {
        MainActivity activity = start(new Intent());
        Fragment live = content(activity);
        assertTrue(live instanceof LiveFragment);
        assertEquals(586, live.requireArguments().getInt("stationId"));
        View menuMore = activity.findViewById(R.id.menuMore);
        assertEquals(View.GONE, menuMore.getVisibility());
        tap(activity, "More");
        assertTrue(menuMore.isShown());
        assertTrue(find(menuMore, "Help and support").isShown());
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
        assertEquals(View.GONE, activity.findViewById(R.id.menuMore).getVisibility());

        tap(activity, "PBS Video");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=org.pbs.video", store.getDataString());
    }

    @Test
    public void aSectionOpensTheItemOfItsMenuKeyOrScreen() {
        assertTrue(content(startWithSection("Live@1")) instanceof LiveFragment);
        assertTrue(content(startWithSection("com.calravel.news.NewsFragment")) instanceof NewsFragment);
        assertTrue(content(startWithSection("WebPage@1")) instanceof WebFragment);
    }

    @Test
    public void anUnknownSectionLeavesTheFirstItemOpen() {
        assertTrue(content(startWithSection("Alarm")) instanceof LiveFragment);
        assertTrue(content(startWithSection("WebPage@7")) instanceof LiveFragment);
    }

    @Test
    public void aStarterSelectNavigationOpensThatItem() {
        Bundle starter = new Bundle();
        starter.putString("controls", "{\"selectNavigation\":\"News\"}");
        assertTrue(content(start(new Intent().putExtra(MainActivity.EXTRA_STARTER_DATA, starter))) instanceof NewsFragment);
        assertNull(shadowOf(start(new Intent())).getNextStartedActivity());
    }
}
