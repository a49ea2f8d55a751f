/*
 * Drives RegistrationActivity against an RbmStub on port 8642. Because RbmApi.config is static and
 * other tests change its base URL, setup restores it to the app's rbm_base_url string. The test
 * waits for the login check to show the form, then logs in with a taken email and a wrong
 * password. It checks that the prompt that follows names the email, and that its positive button
 * opens a page whose title WebEngine reads as the reset page.
 */
package com.calravel.pma.feature.registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.rbm.RbmApi;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;
import com.calravel.testing.WebEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The registration screen against the RBM stand-in on the app's configured server (rbm_base_url). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private RbmStub stub;

    @Before
    public void setUp() throws Exception {
        stub = new RbmStub(8642);
        RbmApi.config.baseUrl = App.ctx().getString(R.string.rbm_base_url);
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    @Test
    public void takenEmailWithAnotherPasswordOffersTheResetPage() throws Exception {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The form is the email field's parent; it becomes visible once the login check on start
        // has finished.
        View form = (View) screen.findViewById(R.id.email).getParent();
        MainLooper.idleUntil(() -> form.getVisibility() == View.VISIBLE);
        ((TextView) screen.findViewById(R.id.email)).setText("listener@example.com");
        ((TextView) screen.findViewById(R.id.password)).setText("guess");
        screen.findViewById(R.id.login).performClick();
        // ProgressDialog extends AlertDialog, so the wait skips the progress shown during the
        // request and stops on the prompt that follows it.
        MainLooper.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("listener@example.com"));

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts an activity; the wait lasts until the shadow has recorded it.
        MainLooper.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        // The intent's URL is loaded through WebEngine to check the page it leads to by its title.
        assertEquals("Reset your password", WebEngine.title(WebEngine.load(reset.getDataString(), null)));
    }
}
