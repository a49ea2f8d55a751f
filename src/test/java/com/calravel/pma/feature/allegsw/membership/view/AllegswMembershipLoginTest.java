/*
 * Each test starts from the same setUp: it opens the login screen, clicks member login, and
 * captures the intent started for a result. It then builds the web login activity from that
 * intent, and after that activity finishes it hands the result back to the screen through
 * receiveResult. The shadow WebEngine lets a test submit form data to the loaded page. The shown
 * account_name text shows whether an account came back.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;
import com.calravel.testing.WebEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * The membership login: its screen opens the login page (allegsw__login_page_url: the RBM stand-in on this machine)
 * in the web login screen, whose script reads the account name from the page after the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class AllegswMembershipLoginTest {
    private RbmStub stub;
    private AllegswMembershipLoginActivity screen;
    private Intent webLogin;

    @Before
    public void setUp() throws Exception {
        // A new RbmStub on the fixed port 8642 is started for each test and closed in tearDown, so
        // the port is free for the next test.
        stub = new RbmStub(8642);
        screen = Robolectric.buildActivity(AllegswMembershipLoginActivity.class).setup().get();
        screen.findViewById(R.id.member_login).performClick();
        // The same intent both builds the web activity and serves as the request when the result
        // is returned to the screen.
        webLogin = shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    @Test
    public void loginReturnsTheAccountNameToTheScreen() throws Exception {
        AllegswMembershipWebLoginActivity web = Robolectric.buildActivity(AllegswMembershipWebLoginActivity.class,
                webLogin).setup().get();
        // The WebView is the first child of the activity's content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Waits for the page title so the form exists before anything is submitted.
        MainLooper.idleUntil(() -> "Member login".equals(page.getTitle()));
        WebEngine engine = Shadow.extract(page);

        // The form data is URL-encoded, so %40 is '@'. With the wrong password the activity is
        // expected not to finish within 1000.
        engine.submit("login=listener%40example.com&password=wrong");
        MainLooper.idleUntil(1000, web::isFinishing);
        assertFalse(web.isFinishing());

        engine.submit("login=listener%40example.com&password=secret");
        MainLooper.idleUntil(web::isFinishing);
        // After the correct password the activity finishes with RESULT_OK. Its result intent
        // carries the account name the page script read.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(screen).receiveResult(webLogin, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertEquals("Logged in as listener@example.com", accountText());
    }

    @Test
    public void backReturnsNoAccount() {
        AllegswMembershipWebLoginActivity web = Robolectric.buildActivity(AllegswMembershipWebLoginActivity.class,
                webLogin).setup().get();
        // Back ends the web login with RESULT_CANCELED, and the screen then shows the
        // not-logged-in text.
        web.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        shadowOf(screen).receiveResult(webLogin, Activity.RESULT_CANCELED, shadowOf(web).getResultIntent());
        assertEquals(screen.getString(R.string.allegsw__not_logged_in), accountText());
    }

    private String accountText() {
        return ((TextView) screen.findViewById(R.id.account_name)).getText().toString();
    }
}
